package app.di.viewmodel

import app.investment.InvestmentRepository
import app.investment.InvestmentsInteractorImpl
import app.login.flow.LoginController
import app.client.core.domain.login.LoginFlow
import barcodescan.presentation.BarcodeScanActions
import barcodescan.presentation.BarcodeScanPresenter
import com.example.app.ui.dashboard.DashboardActions
import com.example.app.ui.dashboard.DashboardActionsImpl
import org.koin.dsl.module

/**
 * Registrations of useCaseModule (DependencyModules.kt) whose classes are not in the build yet: the
 * login controller (login part), the investments interactor (data part, waiting for the
 * investments screens), the dashboard actions (dashboard part) and the barcode scan presenter
 * (claims part). This piece stays out of the build; its lines move back into useCaseModule
 * when those classes join.
 */
private val useCaseModule2 = module {
    // The positional get() calls are matched to LoginController's constructor parameters by type
    // inference, so reordering or adding a constructor parameter changes which binding each slot
    // resolves. A type with no binding in any loaded module fails at resolution time, not at
    // compile time.
    factory<LoginFlow> {
        LoginController(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<InvestmentRepository> {
        InvestmentsInteractorImpl(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    factory<DashboardActions> {
        DashboardActionsImpl(get(), get(), get(), get(), get(), get(), get())
    }

    factory<BarcodeScanActions> {
        BarcodeScanPresenter(
            get(),
            get(),
            get()
        )
    }
}
