/*
 * Inflates the settings layout and keeps its root view with the api_key field, so callers reach
 * the key without a lookup.
 */
package com.evvitor.menumaster.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.evvitor.menumaster.R

/**
 * The binding that view binding would generate for fragment_settings.xml (no Gradle here).
 */
class FragmentSettingsBinding(val root: View, val apiKey: EditText) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingsBinding {
            val root = inflater.inflate(R.layout.fragment_settings, parent, false)
            // When attaching, parent must not be null or the !! throws; the root is appended after
            // the parent's existing children.
            if (attachToParent) {
                parent!!.addView(root)
            }
            return FragmentSettingsBinding(root, root.findViewById(R.id.api_key))
        }
    }
}
