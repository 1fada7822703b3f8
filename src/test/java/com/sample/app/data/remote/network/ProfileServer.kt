package com.sample.app.data.remote.network

import android.content.Context
import android.os.Looper
import app.account.repository.BeneficiaryRepositoryImpl
import app.state.profile2.BeneficiariesHolder
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.profile.BeneficiaryApi
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import ixvora.n739h8.nZDmA2.tifpY4.profile.BeneficiaryRepositoryImpl as BeneficiaryService

/** The beneficiary repository over this Retrofit, as the app builds it (remote calls plus the in-memory list). */
fun Retrofit.beneficiaries(context: Context) = BeneficiaryRepositoryImpl(
    BeneficiaryService(create(BeneficiaryApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
    BeneficiariesHolder()
)

/**
 * Runs the main looper (where view models launch) until [done] holds, while the server answers on
 * OkHttp's threads.
 */
fun eventually(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
        Thread.sleep(10)
    }
}
