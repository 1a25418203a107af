/*
 * After a report, stops this fragment's match and finishes its host activity if attached.
 */
package com.example.match.hunt

import app.dialog.ReportHelper

class FinishActivityCallback(
    private val fragment: MatchFragmentNew
) : ReportHelper.ReportCallback {
    override fun onReported() {
        MatchFragmentNew.stopMatch(fragment)
        fragment.activity?.finish()
    }
}
