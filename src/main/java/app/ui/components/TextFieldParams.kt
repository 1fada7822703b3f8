package app.ui.components

/**
 * What a [ValidatedTextField] shows and reports, under the name screens build it by.
 */
typealias TextFieldParams = com.app.main.ui.components.TextFieldConfig
