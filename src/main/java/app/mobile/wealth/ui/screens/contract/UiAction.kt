package app.mobile.wealth.ui.screens.contract

import app.ui.contract.UiEvent

/** An action a wealth screen sends to its view model: one of the view model's UI events. */
interface UiAction : UiEvent
