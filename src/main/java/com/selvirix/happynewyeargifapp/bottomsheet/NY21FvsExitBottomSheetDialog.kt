/*
 * A bottom sheet built from the ny21fvsdialog_exit_ir layout, offering two card buttons as a way
 * out of the app. Both buttons dismiss the sheet first; the cancel card then opens the app's store
 * listing, and the ok card finishes the hosting activity.
 */
package com.selvirix.happynewyeargifapp.bottomsheet

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvirix.happynewyeargifapp.R

class NY21FvsExitBottomSheetDialog : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ny21fvsdialog_exit_ir, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelRow: CardView = view.findViewById(R.id.cancel)
        val okRow: CardView = view.findViewById(R.id.ok)
        // Opens the app's store listing, falling back to the web page
        cancelRow.setOnClickListener(View.OnClickListener {
            dismiss()
            try {
                // The id query is the hosting activity's package name, so the listing matches
                // whichever app runs this code; only ActivityNotFoundException is caught, which is
                // thrown when no installed app handles the market scheme.
                val myUri = Uri.parse("market://details?id=" + requireActivity().getPackageName())
                startActivity(Intent(Intent.ACTION_VIEW, myUri))
            } catch (anfe: ActivityNotFoundException) {
                val myUri = Uri.parse("https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName())
                startActivity(Intent(Intent.ACTION_VIEW, myUri))
            }
        })
        okRow.setOnClickListener {
            dismiss()
            // finish runs on the same activity that hosts the sheet, so that screen closes right
            // after the sheet is dismissed.
            requireActivity().finish()
        }
    }

    companion object {
        /**
         * Returns a new instance with no arguments on each call.
         */
        fun getInstance(): NY21FvsExitBottomSheetDialog {
            return NY21FvsExitBottomSheetDialog()
        }
    }
}
