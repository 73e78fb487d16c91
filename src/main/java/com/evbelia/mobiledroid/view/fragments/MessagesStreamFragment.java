/*
 * Shows message events in an EventsListView and loads them off the main thread through an
 * AsyncTask started from onViewCreated. A tap opens the messenger for the message, a long press
 * opens an action sheet, and a button starts the group-creation screen. The controller is shared
 * by these handlers and the background task. It is created with the first view and destroyed and
 * cleared in onDestroy.
 */
package com.evbelia.mobiledroid.view.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.controller.MessagesStreamController;
import com.evbelia.mobiledroid.model.event.Event;
import com.evbelia.mobiledroid.model.event.MessageEvent;
import com.evbelia.mobiledroid.view.activities.creategroup.CreateGroupActivity;
import com.evbelia.mobiledroid.view.components.EventsListView;

import java.util.ArrayList;
import java.util.List;

public class MessagesStreamFragment extends BaseFragment {

  public EventsListView messagesListView;

  private MessagesStreamController controller;

  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                           Bundle paramBundle) {

    View rootView = getView(paramLayoutInflater);
    if(rootView == null)
      return null;

    messagesListView = rootView.findViewById(R.id.messagesListView);
    registerForContextMenu(messagesListView);

    if(controller == null)
      controller = new MessagesStreamController(this);

    messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> pAdapterView, View pView, int pI, long pL) {

        // Only Event rows react, and they are then handled as MessageEvent.
        if(pAdapterView.getAdapter().getItem(pI) instanceof Event){
          MessageEvent event = (MessageEvent) pAdapterView.getAdapter().getItem(pI);
          controller.showMessenger(event);
        }
      }
    });

    messagesListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> pAdapterView, View pView, int pI, long pL) {

        if(pAdapterView.getAdapter().getItem(pI) instanceof Event){
          Event event = (Event) pAdapterView.getAdapter().getItem(pI);
          controller.showActionSheet(event);
        }

        // Returning true consumes every long press, whether or not an action sheet opened.
        return true;
      }
    });

    ImageButton createGroupButton = rootView.findViewById(R.id.messages_create_group);
    createGroupButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The intent is built on the application context, and the activity is started through the
        // fragment.
        Intent createGroupIntent = new Intent(AppContext.getAppContext(), CreateGroupActivity.class);
        startActivity(createGroupIntent);
      }
    });

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if(!isViewCreated())
      return;

    // A new task is created each time, because an AsyncTask instance can be executed only once.
    new LoadMessagesStreamTask().execute();
  }

  @Override
  public Controller getController() {
    return controller;
  }

  @Override
  public int getFragmentResource() {
    return R.layout.messages_stream_fragment;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if(controller != null)
      controller.destroy();

    controller = null;
  }

  private class LoadMessagesStreamTask extends AsyncTask<String, Void, Void>
  {
    /**
     * Starts as an empty list so onPostExecute can test it even when no controller was there and
     * nothing was fetched.
     */
    private List messageEvents = new ArrayList<>();

    /**
     * Runs on the main thread before the fetch and disables and empties the list, so old rows
     * cannot be clicked during the load.
     */
    protected void onPreExecute() {
      messagesListView.setEnabled(false);
      messagesListView.clearAll();
      messagesListView.notifyDataSetChanged();
    }

    protected Void doInBackground(String[] params) {
      // Reading the field once into a local keeps the null check and the call on the same object,
      // even if onDestroy clears the field meanwhile.
      MessagesStreamController current = controller;
      if (current != null)
        synchronized(current) {
          messageEvents = current.getMessages();
        }
      return null;
    }

    /**
     * Back on the main thread the list is enabled again even when nothing was fetched, and only a
     * non-empty result is appended.
     */
    protected void onPostExecute(Void params) {

      messagesListView.setEnabled(true);

      if(messageEvents.isEmpty())
        return;

      messagesListView.appendEvents(messageEvents, false);
    }
  }
}
