package app.ui.contract

/**
 * The MVI base that screens' view models extend: the same event, state and effect pipeline as
 * [BaseViewModel], under the name their imports use.
 */
typealias MviViewModel<E, S, F> = BaseViewModel<E, S, F>
