package app.ui.surface2

import app.ui.surface2.BottomNavContract.TradeState

/**
 * Adapter that binds fixed arguments to TradeViewModel.sellAllHoldingState, so the call can be passed where a
 * one-argument function of TradeState is expected.
 */
class ListMapperFunction : Function1<TradeState, TradeState> {
    val viewModel: TradeViewModel
    val items: List<BottomNavContract.FundItem>
    val lowerBound: Double
    val upperBound: Double

    constructor(viewModel: TradeViewModel, items: List<BottomNavContract.FundItem>, lowerBound: Double, upperBound: Double) {
        this.viewModel = viewModel
        this.items = items
        this.lowerBound = lowerBound
        this.upperBound = upperBound
    }

    /**
     * The arguments bound at construction are passed unchanged, with the incoming state last, on
     * every call.
     */
    override fun invoke(p1: TradeState): TradeState = viewModel.sellAllHoldingState(items, lowerBound, upperBound, p1)
}
