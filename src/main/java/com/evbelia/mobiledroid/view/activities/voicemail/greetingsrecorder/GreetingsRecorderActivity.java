/*
 * Hosts the voicemail greetings screen: a list of greetings whose play, activate, record and
 * delete actions, row taps and long presses are all forwarded to a GreetingRecorderController. The
 * controller is created after the list adapter and is linked back to it, so the controller can
 * drive the adapter while the adapter's callbacks call into the controller. A proximity sensor
 * listener is registered on resume and removed on pause; each reading toggles the root view
 * through UIUtils.switchScreen and redraws the list. Back and the toolbar home arrow both stop
 * playback and recording, then upload the greetings.
 */
package com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.voicemail.GreetingRecorderController;
import com.evbelia.mobiledroid.data.adapters.GreetingsListAdapter;
import com.evbelia.mobiledroid.model.voicemail.Greeting;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

public class GreetingsRecorderActivity extends BaseActivity implements SensorEventListener
{
	public static final int MAX_LEVEL_METER = 5000;

	public TextView timeRecordTrack;
	public TextView greetingHandlingStatus;
	public ProgressBar soundLevelMeter;
	public TextView loadingGreetingsStatus;
	public ListView greetingsList;
	/**
	 * Fetched lazily on the first onResume and kept afterwards, so later resumes reuse the same
	 * manager.
	 */
	private SensorManager sensorManager;

	/**
	 * Set in onCreate and cleared in onDestroy; onSensorChanged checks for null because sensor
	 * events can still arrive after teardown.
	 */
	private GreetingRecorderController controller;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.greetings_recorder_activity );

		initToolbarTitleAndArrow( R.string.greeting_view_title, true );

		timeRecordTrack = findViewById( R.id.timeRecordTrack );
		greetingHandlingStatus = findViewById( R.id.greetingHandlingStatus );
		soundLevelMeter = findViewById( R.id.greetingSoundLevelMeter );
		loadingGreetingsStatus = findViewById( R.id.loadingGreetingsStatus );
		greetingsList = findViewById( R.id.greetingsList );

		// Each row action hands its greeting straight to the controller. These callbacks fire only
		// on user interaction, which happens after the controller is assigned further down in
		// onCreate.
		GreetingsListAdapter listAdapter = new GreetingsListAdapter( R.id.greetingsList )
		{
			@Override
			protected void onItemGreetingPlay( final Greeting greeting )
			{
				controller.playCurrentTrack( greeting );
			}

			@Override
			protected void onItemGreetingActive( final Greeting greeting )
			{
				controller.setActiveGreeting( greeting );
			}

			@Override
			protected void onItemGreetingRecord( final Greeting greeting )
			{
				controller.startRecord( greeting );
			}

			@Override
			protected void onItemGreetingDelete( final Greeting greeting )
			{
				controller.deleteGreeting( greeting );
			}
		};
		greetingsList.setAdapter( listAdapter );

		// A tap is ignored while the controller holds a recorder. Otherwise it stops recording for
		// the tapped greeting and any playback, then marks the row selected and redraws the list.
		greetingsList.setOnItemClickListener( ( parent, view, position, id ) -> {
			if( controller.getRecorder() != null ) return;
			GreetingsListAdapter adapter = ( GreetingsListAdapter )parent.getAdapter();
			controller.stopRecord( adapter.getItem( position ) );
			controller.stopPlayingTrack();
			adapter.setSelectedItem( position );
			adapter.notifyDataSetChanged();
		} );

		// Returning true consumes the long press, so the same gesture does not also fire the item
		// click above.
		greetingsList.setOnItemLongClickListener( ( parent, view, position, id ) -> {
			GreetingsListAdapter adapter = ( GreetingsListAdapter )parent.getAdapter();
			controller.showContextMenu( adapter.getItem( position ) );
			return true;
		} );

		// setAdapterActionListener lets the controller call back into the same adapter whose
		// callbacks call into it.
		controller = new GreetingRecorderController( this );
		controller.setAdapterActionListener( listAdapter );

		// For API versions below 4 only the unsupported message is shown. The list and the
		// controller are still wired up.
		if( UserSettings.getInstance().getApiVersion() < 4 )
		{
			loadingGreetingsStatus.setVisibility( View.VISIBLE );
			loadingGreetingsStatus.setText( getString( R.string.unsupported_version ) );
		}
	}

	@Override
	public void onConfigurationChanged( final Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		// re-set the adapter so the list is laid out again
		GreetingsListAdapter adapter = ( GreetingsListAdapter )greetingsList.getAdapter();
		if( adapter != null )
			greetingsList.setAdapter( adapter );
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The controller's own cleanup runs before the reference is dropped.
		controller.destroy();
		controller = null;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		if( sensorManager != null )
			sensorManager.unregisterListener( this );
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if( sensorManager == null )
			sensorManager = ( SensorManager )AppContext.getAppContext().getSystemService( Context.SENSOR_SERVICE );
		// Registering on every resume pairs with unregistering in onPause, so readings arrive only
		// while the screen is in the foreground.
		sensorManager.registerListener( this, sensorManager.getDefaultSensor( Sensor.TYPE_PROXIMITY ), SensorManager.SENSOR_DELAY_NORMAL );
	}

	@Override
	public void onAccuracyChanged( final Sensor sensor, final int accuracy )
	{

	}

	@Override
	public boolean onKeyDown( int keycode, KeyEvent e )
	{
		switch( keycode )
		{
			// Back stops playback, stops recording with no specific greeting, then uploads.
			// Returning true reports the key as handled.
			case KeyEvent.KEYCODE_BACK:
				super.onKeyDown( keycode, e );

				controller.stopPlayingTrack();
				controller.stopRecord( null );
				controller.uploadGreetings();

				return true;
		}

		return super.onKeyDown( keycode, e );
	}

	@Override
	public void onSensorChanged( final SensorEvent event )
	{
		if( controller == null ) return;

		// The flag is false only when the sensor reads 0 while the controller reports playback.
		// For example, values[0] = 0 during playback gives false, and values[0] = 5 gives true.
		UIUtils.switchScreen( this, R.id.rootGreetingsView, event.values[0] != 0 || !controller.isPlaying() );

		GreetingsListAdapter adapter = ( GreetingsListAdapter )greetingsList.getAdapter();
		if( adapter != null )
			adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch( item.getItemId() )
		{
			// The home arrow runs the same stop-and-upload sequence as back. The method returns
			// true for every item, including unhandled ones.
			case android.R.id.home:
				controller.stopPlayingTrack();
				controller.stopRecord( null );
				controller.uploadGreetings();
				break;
		}
		return true;
	}
}
