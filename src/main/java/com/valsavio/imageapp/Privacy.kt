/*
 * Screen that inflates the privacy layout through view binding and finishes itself when its back
 * button is tapped.
 */
package com.valsavio.imageapp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valsavio.imageapp.databinding.PrivacyBinding

class Privacy : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PrivacyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }
    }
}
