package app.support

import androidx.lifecycle.SavedStateHandle
import app.core.feature.auth.result.model.AppVersionStatus
import app.account.repository.ProfileRepositoryImpl
import app.login.flow.LoginController
import app.state.profile2.CombinedMemberInfoHolder
import app.state.profile2.ProfileHolder
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberApi
import ixvora.n739h8.nZDmA2.tifpY4.profile.ProfileRepository
import app.settings.SessionStoreImpl
import app.state.account.LoginDataHolder
import app.state.account.OidcMemoryHolder
import app.ui.login.LoginViewModel
import com.client.app.data.login.LoginApiService
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.sample.app.data.remote.network.idleBackgroundEvents
import com.sample.app.data.remote.network.onlineNetwork
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepositoryImpl
import ixvora.n739h8.nZDmA2.hFsRY6.login.OidcDataStorageImpl
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaApiService
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepositoryImpl
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation
import com.client.app.data.login.LoginRepositoryImpl as LoginService

/**
 * The login flow joined as app/di joins it: LoginController over the app's login and MFA
 * repositories and Retrofit, against the server stand-in, with the session and OIDC stores the app
 * keeps in memory. The cookie cleaner (its store needs the device key store) and the collaborators no tested login path reads data from (biometrics, app update
 * check, local data clean-up and migration, environments) are [quiet] ones.
 */
class LoginGraph(val app: MemberGraph = MemberGraph()) {
    private val retrofit = app.retrofit
    val analytics = RecordingAnalytics()
    /** The member profile repository as MemberGraph builds it, with a verification-timestamp store that keeps nothing. */
    val profile = ProfileRepositoryImpl(
        ProfileRepository(retrofit.create(MemberApi::class.java), app.context, onlineNetwork, analytics, MaintenanceStatusHolder, idleBackgroundEvents),
        CombinedMemberInfoHolder(), ProfileHolder(), quiet(),
    )
    val session = SessionStoreImpl(ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.SessionStoreImpl())
    val loginRepository = LoginRepositoryImpl(
        LoginService(retrofit.create(LoginApiService::class.java), app.context, onlineNetwork, analytics, MaintenanceStatusHolder, idleBackgroundEvents),
        LoginDataHolder(), quiet(), quiet(),
    )
    val mfa = MfaRepositoryImpl(retrofit.create(MfaApiService::class.java), app.context, onlineNetwork, analytics, MaintenanceStatusHolder, idleBackgroundEvents)
    val controller = LoginController(
        loginRepository, quiet(), profile, session, quiet { name -> if (name == "getVersionName") "4.2.0" else null },
        mfa, quiet { name -> if (name.startsWith("getCurrentEnvironment")) app.server.baseUrl else null }, app.dates, quiet { "device-token" }, OidcDataStorageImpl(OidcMemoryHolder()),
        quiet { name -> if (name == "getOSVersionName") "14" else null }, quiet(), idleBackgroundEvents, analytics,
    )

    fun loginViewModel() = LoginViewModel(
        controller, quiet(), quiet(), idleBackgroundEvents, AppDataCleaner(
            quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(),
        ),
        quiet { name -> if (name == "checkForVersionUpdates") AppVersionStatus.NO_UPDATES else null },
        quiet(), app.dates, quiet(), profile, quiet(), analytics, SavedStateHandle(),
    )

    /** Names of the biometrics calls the view models made. */
    val biometricsCalls = mutableListOf<String>()
    val biometrics: app.biometrics.BiometricsRepository = quiet { name -> biometricsCalls += name; null }

    fun stop() = app.stop()
}

/**
 * A collaborator whose calls, suspending or not, answer [answer]'s value or else the plain default
 * of their return type (false, 0, "", an empty list, nothing).
 */
inline fun <reified T> quiet(noinline answer: (String) -> Any? = { null }): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            "toString" -> T::class.java.simpleName
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> answer(method.name) ?: run {
                val last = method.genericParameterTypes.lastOrNull()
                val type = if (last is ParameterizedType && last.rawType == Continuation::class.java) {
                    (last.actualTypeArguments[0] as? WildcardType)?.lowerBounds?.firstOrNull() ?: last.actualTypeArguments[0]
                } else method.genericReturnType
                val raw = (type as? ParameterizedType)?.rawType ?: type
                when (raw) {
                    java.lang.Boolean::class.java, java.lang.Boolean.TYPE -> false
                    java.lang.Integer::class.java, Integer.TYPE -> 0
                    java.lang.Long::class.java, java.lang.Long.TYPE -> 0L
                    String::class.java -> ""
                    List::class.java -> emptyList<Any>()
                    Unit::class.java -> Unit
                    else -> null
                }
            }
        }
    } as T
