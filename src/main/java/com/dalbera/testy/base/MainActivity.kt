package com.dalbera.testy.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import app.di.showBanner
import app.ui.statusbar.provideSystemBarsColorHolder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tab id ("tests", "tools" or "apps") picks the first tab; anything else opens the dashboard.
        val id = intent.getStringExtra(EXTRA_TAB) ?: ""
        setContent { provideSystemBarsColorHolder { showBanner(id) } }
    }

    companion object {
        const val EXTRA_TAB = "tab"
    }
}
