package ui.advisor.model

/**
 * What one enrollment step shows: its icon, title and description, the fee text (empty where the
 * step has none) and how far along the bar it stands (0..1).
 */
data class AdvisorFeeItem(
    val icon: String,
    val title: String,
    val subTitle: String,
    val advisorFeesDetails: String = "",
    val progress: Float,
)
