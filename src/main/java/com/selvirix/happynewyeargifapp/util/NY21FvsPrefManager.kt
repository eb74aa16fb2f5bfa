/*
 * Keeps favorite GIF names in one private SharedPreferences string, joined by "**" with the newest
 * name first. Each add, removal and lookup reads that string fresh and writes it back with
 * commit(), so every change is saved synchronously before the call returns. getFavotites splits
 * the string, drops empty pieces and clears the key when nothing remains. getSingleton hands out
 * one shared instance, built from the first context it receives.
 */
package com.selvirix.happynewyeargifapp.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

class NY21FvsPrefManager(context: Context) {

    private var manager: SharedPreferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = manager.edit()

    fun addFavorite(gifName: String) {
        var data = manager.getString("favorites", "")
        if (data!!.isEmpty()) {
            editor.putString("favorites", gifName).commit()
        } else {
            // Example: adding "c" to "b**a" stores "c**b**a".
            editor.putString("favorites", "$gifName**$data").commit()
        }
    }

    fun isFavorite(gifName: String): Boolean {
        var value = manager.getString("favorites", "")

        if (value!!.contains(gifName)) return true
        return false
    }

    fun removeFavorite(gifUrl: String) {
        val value = manager.getString("favorites", "")
        // Only a whole name is removed: "b" from "c**b**a" leaves "c**a", and "ab" stays. Removing
        // the last name leaves "**", which getFavotites clears.
        val newValue = "**${value!!}**".replace("**$gifUrl**", "**").removeSurrounding("**")
        editor.putString("favorites", newValue).commit()
    }

    fun getFavotites(): List<String> {
        val value = manager.getString("favorites", "")
        if (value!!.isNotEmpty()) {
            val result: List<String> = value.split("**")
            Log.e("PrefManager","size of favorites :: " + result.size)
            if (!result.isEmpty()) {
                val temp: MutableList<String> = java.util.ArrayList()
                for (item in result) {
                    if (item.isNotEmpty()) {
                        temp.add(item)
                    }
                }
                // Only empty pieces, such as those left by "**", lead here, and removing the key
                // resets the store to empty.
                if (temp.isEmpty()) {
                    editor.remove("favorites").commit()
                    return java.util.ArrayList()
                }
                return temp
            }
        }
        return java.util.ArrayList()
    }

    companion object {
        private var prefManager: NY21FvsPrefManager? = null
        fun getSingleton(context: Context): NY21FvsPrefManager {
            // Once the instance exists, later contexts are ignored.
            if (null == prefManager) prefManager = NY21FvsPrefManager(context)
            return prefManager!!
        }
    }

}
