/*
 * A LinearLayoutManager subclass with a protected constructor that passes a null context.
 */
package com.example.config

import androidx.recyclerview.widget.LinearLayoutManager

class CoinsRunOutLayoutManager protected constructor() : LinearLayoutManager(null) {
}
