package com.example.coin.ui.add

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical LinearLayoutManager with canScrollVertically() forced to false. The popup fragment declares the same
 * override inline.
 */
class PopCoinLayoutManager : LinearLayoutManager(null) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
