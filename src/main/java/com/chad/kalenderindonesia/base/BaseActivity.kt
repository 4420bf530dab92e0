package com.chad.kalenderindonesia.base

import android.app.Activity
import android.view.MenuItem

abstract class BaseActivity : Activity() {

    /**
     * Shows the up arrow in the action bar; pressing it goes back like the back key.
     */
    fun setDisplayHome(show: Boolean) {
        // actionBar is null when the theme has no action bar, and then nothing is shown.
        actionBar?.setDisplayHomeAsUpEnabled(show)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the id the up arrow reports.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
