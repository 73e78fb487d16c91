/*
 * Drives the signed-in user's buddies and address-book tabs and a contact's profile through the
 * real UI against the test server, and checks the contact packets and list filters directly. The
 * UI tests sign in through the per-test host, switch tabs, and wait on list contents with
 * host.runUntil, because list contents, searches and presence arrive asynchronously. A second
 * user's connection, opened with CstaPeer, supplies the presence and the chat message that the
 * profile shows. The static helpers at the end read what is on screen (texts, rowOf,
 * navigationButton) and tap context-menu items (choose). The other tests reuse them.
 */
package com.evbelia.mobiledroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.mobiledroid.comm.csta.AddressBookResponsePacket;
import com.evbelia.mobiledroid.comm.csta.ContactPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacket;
import com.evbelia.mobiledroid.comm.csta.CstaPacketFactory;
import com.evbelia.mobiledroid.data.adapters.BuddyListAdapter;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookListAdapter;
import com.evbelia.mobiledroid.data.adapters.addressbook.AddressBookListAdapterCallback;
import com.evbelia.mobiledroid.model.contacts.Contact;
import com.evbelia.mobiledroid.model.contacts.ContactDevice;
import com.evbelia.mobiledroid.model.contacts.ContactMX;
import com.evbelia.mobiledroid.model.contacts.StatusPresence;
import com.evbelia.mobiledroid.model.ui.TabFragments;
import com.evbelia.mobiledroid.mvvm.ui.profile.ProfileActivity;
import com.evbelia.mobiledroid.view.activities.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Jobs 6 and 7: the buddies and address book tabs (search, add and remove a favourite) and a
 * contact's profile with its recent history, as alice uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * A fresh host for each test. The sign-in, activities and dialogs of one test do not carry
     * over to the next.
     */
    @Rule
    public final AppHost host = new AppHost();

    /**
     * Static, so JUnit sets the server rule up once for all tests of the class, around the
     * per-test host rule.
     */
    @ClassRule
    public static final TestRule server = AppHost.server();

    @Test
    public void buddiesAddressBookSearchAndFavourites() throws Exception {
        // The sign-in hands back the main activity, whose buddies tab is looked up first.
        Activity main = host.signIn("alice", "secret");
        ListView buddies = main.findViewById(R.id.buddiesListView);
        // Both buddies must be listed before anything is checked, since the roster arrives after
        // sign-in.
        host.runUntil(() -> texts(buddies).contains("Bob Baker") && texts(buddies).contains("Carol Cole"), 10_000);
        // This contact is only in the address book at this point, not yet a buddy.
        assertFalse(texts(buddies).contains("Dave Dunn"));

        // the address book comes in two pages (four entries a page); alice herself is left out
        Menu menu = ((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu();
        // The buddies tab's search view is kept so that the wait below can tell when the contacts
        // tab has put its own view in the menu.
        View buddiesSearch = menu.findItem(R.id.menu_search).getActionView();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(TabFragments.CONTACTS.ordinal()).select();
        RecyclerView book = main.findViewById(R.id.addressBookListView);
        // Waits for the full book and for the search action view to differ from the buddies one. A
        // query typed into the old view would filter the buddies list instead of the book.
        host.runUntil(() -> book.getAdapter().getItemCount() == 6
                && menu.findItem(R.id.menu_search).getActionView() != buddiesSearch, 10_000);

        // The search view is fetched again after the swap, so this is the address book's own view.
        SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        search.setQuery("exter", false);
        // The fragment "exter" leaves exactly one entry; the empty query then restores all six.
        host.runUntil(() -> book.getAdapter().getItemCount() == 1 && texts(book).contains("Erin External"), 5_000);
        search.setQuery("", false);
        host.runUntil(() -> book.getAdapter().getItemCount() == 6 && texts(book).contains("Dave Dunn"), 5_000);

        // Dave becomes a buddy from his menu in the address book ...
        rowOf(book, "Dave Dunn").findViewById(R.id.clContactItself).performLongClick();
        // A long click on the row opens a context menu dialog, and choose taps its item by label.
        choose(host, "Add to buddies");
        tabs.getTabAt(TabFragments.BUDDIES.ordinal()).select();
        host.runUntil(() -> texts(buddies).contains("Dave Dunn"), 10_000);

        // ... and is removed again from his menu in the buddies list
        View dave = rowOf(buddies, "Dave Dunn");
        int position = buddies.getPositionForView(dave);
        // The long-click listener is called directly, with the row's position passed as both
        // position and id.
        buddies.getOnItemLongClickListener().onItemLongClick(buddies, dave, position, position);
        choose(host, "Remove from buddies");
        // Removal is asynchronous; the other buddy must still be listed afterwards.
        host.runUntil(() -> !texts(buddies).contains("Dave Dunn"), 10_000);
        assertTrue(texts(buddies).contains("Bob Baker"));
    }

    @Test
    public void newBuddyStaysListedAfterABuddySearch() throws Exception {
        Activity main = host.signIn("alice", "secret");
        ListView buddies = main.findViewById(R.id.buddiesListView);
        host.runUntil(() -> texts(buddies).contains("Bob Baker"), 10_000);
        Menu menu = ((Toolbar) main.findViewById(R.id.appbar_main_toolbar)).getMenu();
        // The buddies search view, kept to detect the menu swap on the contacts tab.
        View buddiesSearch = menu.findItem(R.id.menu_search).getActionView();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(TabFragments.CONTACTS.ordinal()).select();
        RecyclerView book = main.findViewById(R.id.addressBookListView);
        host.runUntil(() -> texts(book).contains("Dave Dunn") && menu.findItem(R.id.menu_search).getActionView() != buddiesSearch, 10_000);
        // The address book's search view. After switching back, the wait below requires a
        // different view, so the query goes to the buddies list.
        View bookSearch = menu.findItem(R.id.menu_search).getActionView();
        rowOf(book, "Dave Dunn").findViewById(R.id.clContactItself).performLongClick();
        choose(host, "Add to buddies");
        tabs.getTabAt(TabFragments.BUDDIES.ordinal()).select();
        // The new buddy must be listed and the buddies search view installed before searching.
        host.runUntil(() -> texts(buddies).contains("Dave Dunn") && menu.findItem(R.id.menu_search).getActionView() != bookSearch, 10_000);

        // a search among the buddies, then cleared: Dave is listed again
        SearchView search = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        search.setQuery("bob", false);
        // While the query is active, only the matching buddy stays and the newly added one is
        // filtered out.
        host.runUntil(() -> !texts(buddies).contains("Dave Dunn") && texts(buddies).contains("Bob Baker"), 5_000);
        search.setQuery("", false);
        // A buddy who reappears shows that the cleared query has been applied, so the assertion
        // after it sees the whole list.
        host.runUntil(() -> texts(buddies).contains("Carol Cole"), 5_000);
        assertTrue(texts(buddies).contains("Dave Dunn"));

        View dave = rowOf(buddies, "Dave Dunn");
        int position = buddies.getPositionForView(dave);
        // The buddy is removed again through the buddies list's context menu.
        buddies.getOnItemLongClickListener().onItemLongClick(buddies, dave, position, position);
        choose(host, "Remove from buddies");
        host.runUntil(() -> !texts(buddies).contains("Dave Dunn"), 10_000);
    }

    @Test
    public void profileShowsContactAndRecentHistory() throws Exception {
        Activity main = host.signIn("alice", "secret");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(TabFragments.CONTACTS.ordinal()).select();
        RecyclerView book = main.findViewById(R.id.addressBookListView);
        host.runUntil(() -> book.getAdapter().getItemCount() == 6 && texts(book).contains("Bob Baker"), 10_000);
        // The second user's connection sends a chat message and sets that user's presence.
        // try-with-resources closes its socket at the end.
        try (CstaPeer bob = CstaPeer.signIn("bob", "secret")) {
            // This message text must later appear in the profile's recent history.
            bob.send("<message to=\"11\" msgId=\"701\" recipType=\"User\"><text>Lunch at noon?</text></message>");
            // bob's presence reaches his row
            host.runUntil(() -> texts(rowOf(book, "Bob Baker")).contains("Available"), 10_000);
            rowOf(book, "Bob Baker").findViewById(R.id.clContactItself).performClick();

            // Waits until the profile is on top and its history has loaded the message.
            host.runUntil(() -> host.top() instanceof ProfileActivity && host.texts().contains("Lunch at noon?"), 10_000);
            List<String> shown = host.texts();
            // On failure, the message lists every text on screen. The profile must show the
            // extension, the phone numbers, the mail address and the presence.
            assertTrue(shown.toString(), shown.contains("1002") && shown.contains("5550102") && shown.contains("5550202")
                    && shown.contains("bob@example.com") && shown.contains("Available"));

            // the toolbar's back arrow leaves the profile
            Activity profile = host.top();
            // The toolbar's navigation button is found by its icon, because the toolbar gives it
            // no id.
            navigationButton(profile.findViewById(R.id.toolbar)).performClick();
            host.runUntil(() -> host.top() instanceof MainActivity, 5_000);
            // isFinishing confirms that the back arrow finished the profile rather than only
            // covering it.
            assertTrue(profile.isFinishing());
        }
    }

    @Test
    public void addressBookAndRosterEntriesBecomeContacts() throws Exception {
        // The second page of a six-entry book, starting at index 4, parsed as the app parses
        // server frames.
        AddressBookResponsePacket page = (AddressBookResponsePacket) packet("<ablist size=\"6\" index=\"4\">"
                + "<abentry jid=\"21\" presence=\"\"><firstName>Erin</firstName><lastName> </lastName><businessPhone>5551234</businessPhone></abentry>"
                + "<abentry jid=\"22\" presence=\"InAMeeting\" presenceNote=\"Back at 3\"><firstName/><lastName/>"
                + "<businessPhone>5559876</businessPhone></abentry></ablist>");
        assertEquals(6, page.getSize());
        assertEquals(4, page.getIndex());
        ContactMX erin = page.getItems().get(0).toContactMX();
        assertEquals("Erin", erin.getDisplayName());
        // An empty presence attribute prints as "Unknown". The last name of a single space leaves
        // the display name as the first name alone.
        assertEquals("Unknown", erin.providePrintableStatus());
        assertFalse(erin.isBuddy());
        // with no name the number stands in; a note is shown instead of the presence
        ContactMX nameless = page.getItems().get(1).toContactMX();
        // With first and last name both empty, the business phone becomes the display name.
        assertEquals("5559876", nameless.getDisplayName());
        assertEquals(StatusPresence.IN_A_MEETING, nameless.getStatusPresence());
        assertEquals("Back at 3", nameless.providePrintableStatus());

        // the roster: jid 0 is the user, every other entry a buddy; appearing offline shows as logged out
        assertTrue(((ContactPacket) packet("<contact jid=\"0\" name=\"Alice Archer\" phone=\"1001\" presence=\"Busy\"/>")).isSelfContact());
        // A contact packet with a non-zero jid becomes a buddy. An empty presenceNote does not
        // replace the presence text.
        ContactMX bob = ((ContactPacket) packet("<contact jid=\"12\" name=\"Bob Baker\" phone=\"1002\" presence=\"AppearOffline\">"
                + "<presenceNote/></contact>")).toContactMX();
        assertTrue(bob.isBuddy());
        assertEquals("Bob Baker", bob.getDisplayName());
        assertEquals("Logged out", bob.providePrintableStatus());
    }

    @Test
    public void searchMatchesNamePartsNumbersAndDeviceContacts() throws Exception {
        ContactMX john = contact("12", "John", "Smith", "2001");
        ContactMX ann = contact("13", "Ann", "Lee", "3002");
        ContactDevice zed = new ContactDevice();
        zed.setDisplayName("Zed Device");
        // The callback does nothing, since only filtering is exercised here.
        AddressBookListAdapter book = new AddressBookListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(john, ann, zed)), new AddressBookListAdapterCallback() {
                    public void onContactListEmptinessChanged(boolean isEmpty) { }
                    public void onContactClick(Contact contact) { }
                    public void onContactLongClick(Contact contact) { }
                    public void onMessageClick(ContactMX contact) { }
                    public void onCallClick(Contact contact) { }
                });
        // Counts adapter change notifications. An AtomicInteger is used because the observer and
        // the lambdas below can only capture effectively final variables.
        AtomicInteger published = new AtomicInteger();
        book.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                published.incrementAndGet();
            }
        });
        // Each pair is a query and the expected sorted names joined by spaces. The empty query
        // returns all three, giving "Ann John Zed Device".
        String[][] cases = {{"smith jo", "John"}, {"20", "John"}, {"LEE", "Ann"}, {"n l", "Ann"}, {"dev", "Zed Device"}, {"", "Ann John Zed Device"}};
        for (String[] query : cases) {
            int before = published.get();
            book.filter(query[0]);
            // The count read before filtering makes the wait end on this query's publish, not on
            // an earlier one.
            host.runUntil(() -> published.get() > before, 5_000);
            List<String> found = new ArrayList<>();
            for (int i = 0; i < book.getItemCount(); i++) {
                // Device contacts are compared by display name and the other contacts by first
                // name. Sorting below makes the check independent of the adapter's order.
                found.add(book.getItem(i) instanceof ContactDevice ? book.getItem(i).getDisplayName() : book.getItem(i).getFirstName());
            }
            Collections.sort(found);
            assertEquals(query[0], query[1], String.join(" ", found));
        }

        // the buddies list searches with the same rules
        BuddyListAdapter buddies = new BuddyListAdapter(R.id.buddiesListView, new ArrayList<>(Arrays.asList(john, ann)));
        // Filter.filter publishes its result asynchronously, hence the wait. The item is compared
        // by identity with the contact passed in.
        buddies.getFilter().filter("smith j");
        host.runUntil(() -> buddies.getCount() == 1 && buddies.getItem(0) == john, 5_000);
        buddies.getFilter().filter("300");
        host.runUntil(() -> buddies.getCount() == 1 && buddies.getItem(0) == ann, 5_000);
    }

    private static ContactMX contact(String id, String first, String last, String phone) {
        ContactMX contact = new ContactMX();
        contact.setSystemId(id);
        contact.setFirstName(first);
        contact.setLastName(last);
        contact.setDisplayName(first + " " + last);
        contact.setBusinessPhone(phone);
        return contact;
    }

    /** A packet as the app builds it from what the server sends. */
    static CstaPacket packet(String xml) throws Exception {
        // The XML string is parsed as UTF-8 with a default DocumentBuilderFactory. Only the root
        // element goes to the packet factory, which picks the packet class.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        return CstaPacketFactory.tryCreateCstaPacket(root);
    }

    /** The texts of the views in a view, visible or scrolled in. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not VISIBLE are skipped along with all their children, so hidden labels
        // never count.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty TextViews add nothing, so blank labels do not show up as empty strings.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The row of a list that shows the given text. */
    static View rowOf(ViewGroup list, String text) {
        // Only children currently attached to the list are searched. A row that has not been laid
        // out or scrolled in is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // On a miss, the error lists every visible text of the list.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The toolbar's navigation (back arrow) button. */
    static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is the ImageButton child whose drawable is the very instance
            // returned by getNavigationIcon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                return child;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Taps the item of the context menu dialog on screen that has the given label. */
    static void choose(AppHost host, String label) throws Exception {
        // Robolectric's most recently shown dialog is taken to be the context menu just opened.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView items = findList(menu.getWindow().getDecorView());
        // Waits until the menu's list has laid out the labelled item.
        host.runUntil(() -> texts(items).contains(label), 5_000);
        View item = rowOf(items, label);
        int position = items.getPositionForView(item);
        // The click is passed to the list with the row's position as both position and id, as a
        // real tap would be.
        items.performItemClick(item, position, position);
        // Choosing an item must have dismissed the menu.
        assertFalse(menu.isShowing());
    }

    /**
     * A depth-first search of the view tree for the first ListView. It returns null when there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition re-checks instanceof on every pass, so a leaf view ends the search at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
