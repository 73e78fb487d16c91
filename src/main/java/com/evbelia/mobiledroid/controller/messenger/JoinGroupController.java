/*
 * Backs the join-group screen. On construction it registers as an observer and asks the remote
 * instant-message provider for the session user's groups. Replies arrive as notifications in
 * update: IM_GROUPS starts the activity's loader, membership changes refresh the list adapter, and
 * IM_GROUP_REMOVED drops that group from the list, all on the UI thread. joinToGroup sends an
 * add-user request for the session user and closes the screen without waiting for the reply.
 */
package com.evbelia.mobiledroid.controller.messenger;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.ControllerObservable;
import com.evbelia.mobiledroid.data.adapters.JoinImGroupsAdapter;
import com.evbelia.mobiledroid.data.dataprovider.local.LocalDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.ContactGroupDao;
import com.evbelia.mobiledroid.data.dataprovider.remote.RemoteDataProvider;
import com.evbelia.mobiledroid.data.dataprovider.remote.client.impl.AddUserIMGroupAsyncCallbackImpl;
import com.evbelia.mobiledroid.model.instantmessage.IMGroup;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.messenger.joingroup.JoinGroupActivity;

import java.util.Observable;

/**
 * Join group controller
 */
public class JoinGroupController extends Controller {

	private JoinGroupActivity view;
	private ContactGroupDao contactGroupDao;

	public JoinGroupController(JoinGroupActivity view) {
		this.view = view;
		contactGroupDao = LocalDataProvider.getInstance().getContactGroupDao();

		// Registration comes before the group request so that a listener is in place when the
		// reply notification arrives.
		AppContext.getObservable().addObserver(this);

		RemoteDataProvider dataProvider = RemoteDataProvider.getInstance();
		dataProvider.getInstantMessageDataProvider().getGroups(UserSettings.getInstance().getSessionUser().getId());
	}

	@Override
	public void update(Observable observable, Object data) {
		// A null view leaves nothing to update, so every message is ignored.
		if (view == null) {
			return;
		}

		ControllerObservable.Message message = (ControllerObservable.Message) data;

		switch (message) {
			case IM_GROUPS:
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Uses loader id 0 with the activity as callbacks; initLoader reuses an
						// existing loader with that id instead of creating another.
						view.getSupportLoaderManager().initLoader(0, null, view);
					}
				});
				break;

			case IM_GROUP_USERS:
			case IM_GROUP_USER_ADDED:
			case IM_GROUP_USER_REMOVED:
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//noinspection unchecked,ConstantConditions
						if (view.groupsListView.getAdapter() != null) {
							((JoinImGroupsAdapter) view.groupsListView.getAdapter()).notifyDataSetChanged();
						}
					}
				});
				break;

			case IM_GROUP_REMOVED:
				// For this message the parameter is the removed group's id as a String.
				final String groupId = (String) message.getParameter();
				view.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//noinspection unchecked
						if (view.groupsListView.getAdapter() != null) {
							((JoinImGroupsAdapter) view.groupsListView.getAdapter()).removeGroup(groupId);
						}
					}
				});
				break;
		}
	}

	public void joinToGroup(IMGroup group) {
		RemoteDataProvider dataProvider = RemoteDataProvider.getInstance();
		// The request is asynchronous with a callback built from the group id, and the activity
		// finishes right after sending it.
		dataProvider.getInstantMessageDataProvider().addUser(group.getId(), UserSettings.getInstance().getSessionUser().getId(), new AddUserIMGroupAsyncCallbackImpl(group.getId()));

		view.finish();
	}

}
