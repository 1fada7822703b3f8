/*
 * Drives the expense and document screens of the logged-in tab graph end to end, inside a launched
 * MainActivity rather than through view models alone. onTab finds the tab graph's
 * NavHostController through lifecycle observers and moves it to the wanted route. tap searches
 * every window's Compose semantics tree for an enabled clickable node with a given label and
 * invokes its click action. Each test primes a repository with what the previous step would leave
 * and then drives the screen. It checks the outcome in the server store or in the text shown.
 */
package app.main

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.expense.ui.ExpenseRepository
import app.main.billing.expenses.result.filter.ExpenseForm
import app.support.RunningApp
import documents.interactor.DocumentsRepository
import app.ui.bottomnav6.NavRoutes2
import backend.objects
import backend.str
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/**
 * The tab graph's expense and document steps: each opens the logged-in shell from MainActivity by
 * its deep link, moves the tab controller to the step's route, as the step before it does, and uses the screen against
 * the server stand-in. What the step before leaves in a repository is set up beforehand.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class ClaimsTabRoutesTest {
    @get:Rule
    val app = RunningApp(testMain = false)

    private val expenses get() = app.get<ExpenseRepository>()
    /**
     * Looks a claim up in the server store by ClaimId. single() fails if the id is missing or
     * repeated.
     */
    private fun claim(id: String) = app.server.store.arr("claims").objects().single { it.str("ClaimId") == id }

    /** The new-expense form, filled in by the document flow's draft, saves the expense on the server. */
    @Test
    fun theNewExpenseFormSavesTheExpense() {
        // The form as the document draft leaves it. The notes text, Knee brace, is how the saved
        // claim is found again.
        expenses.setNewExpenseValues(ExpenseForm("42.50", "Harbor Pharmacy", "2024-03-02", "", "Medical", "Jordan Lee", "", "Knee brace", emptyList()))
        // A local helper, so every check re-reads the store. It returns null until the save lands.
        fun saved() = app.server.store.arr("claims").objects().singleOrNull { it.str("Notes") == "Knee brace" }
        onTab(NavRoutes2.EXPENSES_NEW_EXPENSE) { shell ->
            shell.tap("New expense save and exit")
            // awaitText keeps re-checking until the claim appears, so the assertions below see it.
            shell.awaitText { saved() != null }
        }
        assertEquals("42.50", saved()?.str("Amount"))
        assertEquals("2024-03-02", saved()?.str("ServiceStartDate"))
    }

    /** The details of the expense chosen on the list; closing it changes its status on the server. */
    @Test
    fun theExpenseDetailsCloseTheExpense() {
        expenses.setSelectedExpenseId("C-30012")
        // Marks the details as opened from the expenses list, as that list does before navigating.
        expenses.setIsExpenseDetailsFromExpenses(true)
        onTab(NavRoutes2.EXPENSES_DETAILS) { shell ->
            shell.tap("Close expense")
            shell.awaitText { claim("C-30012").str("Status") != "Paid" }
        }
        assertTrue(claim("C-30012").str("Status") != "Paid")
    }

    /**
     * The payment review of the expense selected on the list, with the member's bank account. Its submit
     * can't be sent under the stand-in decoder (PaymentReviewViewModelTest says why).
     */
    @Test
    fun thePaymentReviewShowsTheSelectedExpense() {
        expenses.setSelectedExpensesForPayment(listOf("C-30011"))
        expenses.setReimburseMode(true)
        // The provider name of C-30011 shows the review loaded its selected expense. On failure,
        // the message prints everything shown.
        val shown = onTab(NavRoutes2.EXPENSES_PAY) { shell -> shell.awaitText { "Riverside Clinic" in it } }
        assertTrue(shown.toString(), "Riverside Clinic" in shown)
    }

    /** A file picked on the upload's details is uploaded to the library, on leaving the screen. */
    @Test
    fun theUploadSendsThePickedFileToTheLibrary() {
        // A content URI under the test's own provider authority stands for the picked file.
        val file = Uri.parse("content://${PickedFiles.AUTHORITY}/invoice.pdf")
        // The provider answers the file's type. The bytes come from the stream registered on the
        // shadow resolver on the next line.
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)
        shadowOf(ApplicationProvider.getApplicationContext<MainApplication>().contentResolver).registerInputStream(file, "%PDF-1.4 invoice".byteInputStream())
        app.get<DocumentsRepository>().isDocumentEnterDetailsCameraAttachMode = false // the files, as chosen on the step before
        onTab(NavRoutes2.DOCUMENTS_ENTER_DETAILS) { shell ->
            // The screen opens the file picker (the shell asks for a permission before it).
            var picker: Intent? = null
            shell.awaitText {
                // Drains the activity's started-for-result intents until a GET_CONTENT one turns
                // up, dropping any others. break ends the inner loop when none are left, and
                // awaitText retries later.
                shell.onActivity { a -> while (picker == null) picker = (shadowOf(a).nextStartedActivityForResult ?: break).intent.takeIf { it.action == Intent.ACTION_GET_CONTENT } }
                picker != null
            }
            // Hands the file's URI back as the picker's successful result.
            shell.onActivity { shadowOf(it).receiveResult(picker, Activity.RESULT_OK, Intent().setData(file)) }
            // Save showing means the screen has taken the picked file in.
            shell.awaitText { "Save" in it }
            // Leaving the screen by back is what starts the upload.
            shell.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // awaitText retries until the documents array in the server store reaches two entries.
            shell.awaitText { app.server.store.arr("documents").size() == 2 }
        }
        assertEquals(2, app.server.store.arr("documents").size())
    }

    /** Opens the shell, moves its tab controller to [route] and hands the screen to [use] once it shows. */
    private fun <T> onTab(route: String, use: (ActivityScenario<MainActivity>) -> T): T = launchRoute("YoN6F").use { shell ->
        var tabs: NavHostController? = null
        // The tab controller exists only once the shell has composed its tab graph, so it is
        // looked up again on every retry until it has a current destination.
        shell.awaitText { shell.onActivity { tabs = tabsOf(it) }; tabs?.currentDestination != null }
        // navigate runs inside onActivity, on the activity's thread.
        shell.onActivity { tabs!!.navigate(route) }
        // Waits for both the route change and some text on screen, so use receives a screen that
        // has rendered.
        shell.awaitText { tabs!!.currentDestination?.route == route && it.isNotEmpty() }
        // The surrounding use block closes the scenario once use returns, and use's result becomes
        // onTab's result.
        use(shell)
    }

    /** Clicks the enabled node that holds the text [label], or its nearest clickable ancestor, once it shows. */
    private fun ActivityScenario<MainActivity>.tap(label: String) {
        var target: SemanticsNode? = null
        // Searches every window view on each retry, since the node may sit in another window or
        // may not be composed yet. The first match in window order wins.
        awaitText { onActivity { target = windowViews().mapNotNull { composeRoot(it)?.semanticsOwner?.unmergedRootSemanticsNode }.firstNotNullOfOrNull { clickable(it, label) } }; target != null }
        // Invokes the OnClick action from the semantics config directly, rather than sending a
        // touch.
        onActivity { target!!.config[SemanticsActions.OnClick].action!!.invoke() }
    }

    /**
     * Depth-first search. A node whose text contains the label, even inside longer text, resolves
     * to itself or its nearest ancestor with OnClick, and to null if that ancestor is disabled.
     * Its children are not searched in that case, but its siblings still are.
     */
    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { label in it.text })
            generateSequence(node) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config }?.takeIf { SemanticsProperties.Disabled !in it.config }
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    /** The tab graph's controller: the one whose host lifecycle is the shell's entry of the top graph's controller. */
    private fun tabsOf(activity: MainActivity): NavHostController? =
        controllersOf(activity).firstNotNullOfOrNull { top -> top.currentBackStackEntry?.let { controllersOf(it).firstOrNull() } }

    /** The navigation controllers that observe [owner]'s lifecycle (NavHost hands each its composition's owner). */
    @Suppress("UNCHECKED_CAST")
    private fun controllersOf(owner: LifecycleOwner): List<NavHostController> {
        // observerMap is a private field of LifecycleRegistry and is read by reflection. The
        // lookup requires owner.lifecycle to be a LifecycleRegistry.
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }.get(owner.lifecycle)
        // For each observer, the first declared field whose type is a NavController is read, and
        // only NavHostController values are kept.
        return (observers as Iterable<Map.Entry<Any, Any>>).mapNotNull { (observer, _) ->
            observer.javaClass.declaredFields.firstOrNull { NavController::class.java.isAssignableFrom(it.type) }
                ?.apply { isAccessible = true }?.get(observer) as? NavHostController
        }
    }

    /** The file picker's provider: its PDF is of a type the documents' list of supported types holds (a hidden string). */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every URI gets the same type, so any file from this provider counts as that type.
         */
        override fun getType(uri: Uri): String = StringDecoder.decode("0sM")
        /**
         * Queries return null and writes change nothing. This provider only supplies a type.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0

        /**
         * The same authority builds the file's URI and registers the provider, so the two always
         * agree.
         */
        companion object { const val AUTHORITY = "app.main.picked" }
    }
}
