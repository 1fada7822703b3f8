/*
 * Defines one top-level int constant, which Java code reaches through the MailContactTypes class.
 */
@file:JvmName("MailContactTypes")

package app.ui.contact.info

const val MAIL_CONTACT_INFO = 1
