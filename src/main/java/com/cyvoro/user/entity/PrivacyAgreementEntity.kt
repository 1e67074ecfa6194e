/*
 * Holds privacy and teenager-mode settings. Every setter stores the new value, then passes the
 * whole entity to PrivacyManager.updatePrivacyAgreement, so each assignment makes one update call,
 * even when the value is unchanged.
 */
package com.cyvoro.user.entity

import app.user.PrivacyManager

class PrivacyAgreementEntity {
    var isSetPassWord = false
        set(value) {
            field = value
            // Runs after the field is assigned, so the manager sees the new value; setting three
            // properties makes three calls.
            PrivacyManager.updatePrivacyAgreement(this)
        }
    var isControlTime = false
        set(value) {
            field = value
            PrivacyManager.updatePrivacyAgreement(this)
        }

    var isSetAge = false
        set(value) {
            field = value
            PrivacyManager.updatePrivacyAgreement(this)
        }

    var isFourTeen = false
        set(value) {
            field = value
            PrivacyManager.updatePrivacyAgreement(this)
        }

    var isOpenTeenagerMode = false
        set(value) {
            field = value
            PrivacyManager.updatePrivacyAgreement(this)
        }
    var isGuardianAgree = false
        set(value) {
            field = value
            PrivacyManager.updatePrivacyAgreement(this)
        }
    var password: String = ""
        set(value) {
            field = value
            PrivacyManager.updatePrivacyAgreement(this)
        }
}
