package app.ui.login

import com.app.mobile.shared.result.providers.DeviceInfoProvider
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.settings.EnvironmentSettings
import app.account.repository.MemberProfileRepository
import com.fenrolor.app.domain.appdata.AppDataCleaner
import app.biometrics.BiometricsRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.auth.journey.JourneyController
import app.update.data.AppUpdateChecker
import com.example.app.common.events.BackgroundEventHandler
import app.migration.AppMigrator
import app.ui.contract.MviViewModel
import app.ui.login.LoginContract.Event
import app.ui.login.LoginContract.LoginEffect
import app.ui.login.LoginContract.State2

/**
 * View model for the login screen, built on MviViewModel with the LoginContract types Event,
 * State2 and LoginEffect. Every collaborator is passed in through the constructor and none is
 * created here, so each one can be swapped for a substitute when the class is built, for example
 * in tests.
 */
class LoginViewModel(private val loginUseCase: LoginUseCase,
                     private val biometricsUseCase: BiometricsRepository,
                     private val environmentRepository: EnvironmentSettings,
                     private val appBackgroundEventHandler: BackgroundEventHandler,
                     private val appDataUseCase: AppDataCleaner,
                     private val appVersionUseCase: AppUpdateChecker,
                     private val oidcUseCase: JourneyController,
                     private val timeRepository: DateHelper,
                     private val deviceDataProvider: DeviceInfoProvider,
                     private val profileRepository: MemberProfileRepository,
                     private val localDataMigrationManager: AppMigrator): MviViewModel<Event, State2, LoginEffect>() {
}
