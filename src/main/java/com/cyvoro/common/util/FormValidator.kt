package com.cyvoro.common.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Binds a form's input fields to its submit button: the button is enabled only while every field
 * holds some text. The watchers are removed when the owner is destroyed.
 */
class FormValidator private constructor(private val owner: LifecycleOwner) : TextWatcher {

    companion object {
        fun of(owner: LifecycleOwner) = FormValidator(owner)
    }

    private val fields = ArrayList<EditText>()
    private var submitButton: View? = null

    fun add(field: EditText): FormValidator = apply { fields.add(field) }

    fun bindSubmit(button: View): FormValidator = apply { submitButton = button }

    fun start() {
        fields.forEach { it.addTextChangedListener(this) }
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                fields.forEach { it.removeTextChangedListener(this@FormValidator) }
            }
        })
        validate()
    }

    private fun validate() {
        submitButton?.isEnabled = fields.all { !it.text.isNullOrEmpty() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) = validate()
}
