package app.di.viewmodel

import barcodescan.presentation.BarcodeScanActions
import barcodescan.presentation.BarcodeScanPresenter
import org.koin.dsl.module

/**
 * Registration of useCaseModule (DependencyModules.kt) whose class is not in the build yet: the
 * barcode scan presenter (claims part). This piece stays out of the build; its line moves back
 * into useCaseModule when that class joins.
 */
private val useCaseModule2 = module {
    factory<BarcodeScanActions> {
        BarcodeScanPresenter(
            get(),
            get(),
            get()
        )
    }
}
