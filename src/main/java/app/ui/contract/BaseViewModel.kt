package app.ui.contract

import android.os.Bundle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import com.app.mobile.shared.result.providers.AnalyticsTracker

import runtime.strings.StringDecoder

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Base ViewModel providing the event pipeline, state, and user-journey analytics auditing.
 */
abstract class BaseViewModel<E : UiEvent, S : UiState, F : UiEffect>(
    val analytics: AnalyticsTracker,
    private val savedStateHandle: SavedStateHandle
) :
    ViewModel() {
    private var isUiRestored = false

    /**
     * Lazy so setInitialState runs only on first access, after subclass construction begins.
     */
    private val initialState: S by lazy {
        setInitialState()
    }
    private val _viewState: MutableState<S> by lazy {
        mutableStateOf(initialState)
    }

    internal fun runIfUiNotRestored(
        onUiRestored: (() -> Unit)? = null,
        init: () -> Unit
    ) {
        if (!isUiRestored) {
            init.invoke()
        } else {
            onUiRestored?.invoke()
        }
    }

    val viewState: State<S> by lazy { getMutableViewState() }

    /**
     * No replay or buffer: emit suspends until the collector takes the event, and events sent
     * before collection starts are not kept.
     */
    private val _event: MutableSharedFlow<E> = MutableSharedFlow()

    /**
     * Rendezvous channel: each effect goes to one collector, and send waits until it is received.
     */
    private val _effect: Channel<F> = Channel()

    val effect = _effect.receiveAsFlow()

    /**
     * Restoring before collecting events means handlers see the restored state, not the initial
     * one.
     */
    init {
        restoreState()
        collectEvents()
    }

    private fun getMutableViewState(): MutableState<S> = _viewState


    private fun collectEvents() {
        viewModelScope.launch {
            _event.collect { event ->
                handleEvents(event)
            }
        }
    }

    private fun restoreState() {
        // The same key is used to read the saved bundle and to register the provider that writes
        // it.
        val key = StringDecoder.decode("Y5WV")
        // Restore uiState
        savedStateHandle.get<Bundle>(key)?.let { uiState ->
            val restored: S? = Gson().fromJson(
                uiState.getString(StringDecoder.decode("Y5Wi"), StringDecoder.decode("Y5Wu")),
                viewState.value::class.java
            )
            // A null parse result leaves the initial state in place and isUiRestored false.
            restored?.let {
                setState { restored }
                isUiRestored = true
            }
            Timber.i(StringDecoder.decode("Y5WB") + restored)
        }

        // Save uiState
        savedStateHandle.setSavedStateProvider(key) {
            Timber.i(StringDecoder.decode("Y5Wp") + viewState.value)
            Bundle().apply {
                val json = Gson().toJson(viewState.value)
                putString(StringDecoder.decode("Y5WP"), json)
            }
        }
    }

    /**
     * set initial state of view
     */
    abstract fun setInitialState(): S

    /**
     * Handles the incoming [UiEvent]s.
     *
     * @param event The UI event to be processed.
     */
    abstract fun handleEvents(event: E)

    /**
     * Reports an unhandled step in the user journey to the analytics tracker.
     */
    fun reportUnhandledJourneyStep(journeyStepId: String = StringDecoder.decode("Y5WM")) {
        // Falls back to a fixed name when the class has no simple name, such as an anonymous
        // subclass.
        analytics.sendError(
            StringDecoder.decode("Y5Wk")
                .format(this::class.simpleName ?: StringDecoder.decode("Y5W8"), journeyStepId),
            StringDecoder.decode("Y5W7")
        )
    }

    /**
     * Sends an event into the [_event] flow for processing.
     *
     * @param event The UI event to be processed.
     */
    fun setEvent(event: E) {
        // Launched so callers need not suspend; order between separate calls is not guaranteed.
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    /**
     * Updates the view state.
     *
     * @param reducer A function that takes the current state and returns the new state.
     */
    fun setState(reducer: S.() -> S) {
        // Reads and writes without synchronisation, so concurrent reducers can overwrite each
        // other.
        val newState = viewState.value.reducer()
        getMutableViewState().value = newState
    }

    /**
     * Sends a side effect to be observed by the UI.
     *
     * @param builder A function that returns the side effect.
     */
    protected fun setEffect(builder: () -> F) {
        // The builder runs at once on the caller's thread; only delivery is deferred.
        val effectValue = builder()
        viewModelScope.launch {
            _effect.send(effectValue)
        }
    }

    /** Sends an effect that is already built (the call form several view models use). */
    protected fun setEffect(effect: F) = setEffect { effect }
}
