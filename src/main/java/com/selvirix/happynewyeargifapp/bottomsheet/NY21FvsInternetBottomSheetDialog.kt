package com.selvirix.happynewyeargifapp.bottomsheet

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvirix.happynewyeargifapp.R
import com.selvirix.happynewyeargifapp.activities.NY21FvsSplashScreen

/**
 * No-connection prompt: its one button opens the network settings, and the host activity rechecks
 * the network when the user comes back.
 */
class NY21FvsInternetBottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here; the fragment adds the view to the dialog itself.
        return inflater.inflate(R.layout.ny21fvsdialog_internet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val settingsRow: CardView = view.findViewById(R.id.settings)
        settingsRow.setOnClickListener {
            // Closed before settings opens: on return the host rechecks and may add a new sheet
            // under the same tag, so this one must already be gone.
            dismiss()
            // Started from the host activity, so its onActivityResult receives the request code.
            requireActivity().startActivityForResult(
                Intent(Settings.ACTION_WIRELESS_SETTINGS),
                NY21FvsSplashScreen.REQ_INTERNET_SETTING
            )
        }
    }

    /**
     * Added allowing state loss: the network check may end after the user has left the screen, and
     * the sheet then shows on return.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    companion object {
        /**
         * Each call gives a fresh sheet, so one shown sheet's state never carries into the next.
         */
        fun getInstance(): NY21FvsInternetBottomSheetDialog {
            return NY21FvsInternetBottomSheetDialog()
        }
    }
}
