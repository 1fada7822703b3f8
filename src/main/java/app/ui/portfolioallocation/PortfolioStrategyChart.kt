package app.ui.portfolioallocation

import app.finance.data.network.api.model.ChartEntry
import ui.investments.AllocationModels
import ui.investments.FundMapper

/** The mapper's chart conversion, called on the mapper with the entries as its argument. */
fun FundMapper.getChartData(entries: List<ChartEntry>?): List<AllocationModels.AllocationItem>? =
    entries.getChartData()
