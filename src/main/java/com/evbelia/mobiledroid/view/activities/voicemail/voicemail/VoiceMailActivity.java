/*
 * Shows voicemail folders as tabs of a ViewPager, each tab a VoiceMailListFragment configured by
 * title, folder type and an optional agent role taken from a VoiceMailController. A seek bar maps
 * a 0..30 slider to a negative dB level, converts it with G711.dBtoV into the static
 * StreamPlayer.gainLevel and saves nonzero positions to UserSettings. A proximity listener,
 * registered on resume and removed on pause, toggles the root view only while PlayerService is
 * playing. A null agent role means the owner view, which gets the owner title and the greetings
 * menu entry that opens the greetings recorder.
 */
package com.evbelia.mobiledroid.view.activities.voicemail.voicemail;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evbelia.mobiledroid.AppContext;
import com.evbelia.mobiledroid.R;
import com.evbelia.mobiledroid.controller.voicemail.VoiceMailController;
import com.evbelia.mobiledroid.data.services.PlayerService;
import com.evbelia.mobiledroid.data.services.StreamPlayer;
import com.evbelia.mobiledroid.model.MediaTrack;
import com.evbelia.mobiledroid.utils.UIUtils;
import com.evbelia.mobiledroid.utils.UserSettings;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.utils.voicemailencoder.normalizer.G711;
import com.evbelia.mobiledroid.view.activities.BaseActivity;
import com.evbelia.mobiledroid.view.activities.voicemail.greetingsrecorder.GreetingsRecorderActivity;
import com.evbelia.mobiledroid.view.components.PagerSlidingTabStrip;
import com.evbelia.mobiledroid.view.components.fa.FontIcons;
import com.evbelia.mobiledroid.view.components.fa.IconDrawable;
import com.evbelia.mobiledroid.view.fragments.VoiceMailListFragment;

import java.util.ArrayList;
import java.util.List;

public class VoiceMailActivity extends BaseActivity implements SensorEventListener
{

    /**
     * Sets the offscreen page limit and the adapter's loop bound. Because the loop skips index 1,
     * the adapter builds three fragments.
     */
    private static final int TABS_COUNT = 4;

    private VoiceMailController controller;
    public ViewPager viewPager;
    private SensorManager sensorManager;
    public RelativeLayout volumeControlLayout;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_voice_mail );

        // Created once here; the controller also supplies the agent role read by the title, the
        // menu and the pager adapter.
        if( controller == null )
            controller = new VoiceMailController( this );

        // An agent role's name replaces the owner title when one is present.
        initToolbarTitleAndArrow( controller.getAgentRole() == null ? getString( R.string.voice_mail_owner_title ) : controller.getAgentRole().getName(), true );

        volumeControlLayout = ( RelativeLayout )findViewById( R.id.volumeControlLayout );
        viewPager = ( ViewPager )findViewById( R.id.voice_mail_view_pager );
        viewPager.setOffscreenPageLimit( TABS_COUNT );
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled( final int position, final float positionOffset, final int positionOffsetPixels )
            {

            }

            @Override
            public void onPageSelected( final int position )
            {
                // On each page change the controller gets the new position to hide the volume bar
                // and mark that folder's items as seen.
                VoiceMailActivity.this.controller.hideVolumeBar( position );
                VoiceMailActivity.this.controller.markAllAsSeen( position );
            }

            @Override
            public void onPageScrollStateChanged( final int state )
            {

            }
        } );

        // The adapter's constructor reads controller.getAgentRole(), so the controller must exist
        // before this line.
        VoiceMailsPagerAdapter adapter = new VoiceMailsPagerAdapter( getSupportFragmentManager() );
        viewPager.setAdapter( adapter );
        PagerSlidingTabStrip tabHeader = ( PagerSlidingTabStrip )findViewById( R.id.voice_mail_pager_header );
        tabHeader.setViewPager( viewPager );

        ImageButton speakerLeft = findViewById( R.id.vm_speaker_left );
        speakerLeft.setImageDrawable( new IconDrawable( this, FontIcons.IC_VOLUME_DOWN )
                .sizeRes( R.dimen.icon_size_control ).colorRes( R.color.icon_primary ) );

        ImageButton speakerRight = findViewById( R.id.vm_speaker_right );
        speakerRight.setImageDrawable( new IconDrawable( this, FontIcons.IC_VOLUME_UP )
                .sizeRes( R.dimen.icon_size_control ).colorRes( R.color.icon_primary ) );

        final SeekBar volumeProgressBar = ( SeekBar )findViewById( R.id.vm_volume_control );
        volumeProgressBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged( final SeekBar seekBar, final int progress, final boolean fromUser )
            {
                // The slider's distance from its maximum becomes a negative dB value. With max 30,
                // progress 20 gives -10, progress 30 gives 0 and progress 0 gives -30.
                int recLevel = -( volumeProgressBar.getMax() - progress );
                StreamPlayer.gainLevel = G711.dBtoV( recLevel );

                // Position 0 is applied to the gain but never saved.
                if( progress != 0 )
                    UserSettings.getInstance().setVoiceMailVolume( progress );

                Logger.info( G711.class, "dB record level user: " + StreamPlayer.gainLevel );
            }

            @Override
            public void onStartTrackingTouch( final SeekBar seekBar )
            {

            }

            @Override
            public void onStopTrackingTouch( final SeekBar seekBar )
            {

            }
        } );
        // The listener is attached before the maximum and the saved progress are set. Restoring a
        // progress that differs from the current one goes through onProgressChanged and reapplies
        // the gain, and setting the maximum first keeps the saved value within 0..30.
        volumeProgressBar.setMax( 30 );
        volumeProgressBar.setProgress( UserSettings.getInstance().getVoiceMailVolume() );
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSensorChanged( final SensorEvent event )
    {
        // Readings are ignored once the activity is finishing.
        if( isFinishing() ) return;

        // Because this branch needs playback to be running, the inner !isPlaying() is false here,
        // so the flag follows the sensor alone: false when values[0] is 0, true otherwise.
        if( PlayerService.getInstance() != null && PlayerService.getInstance().isPlaying() )
            UIUtils.switchScreen( this, R.id.voice_mail_root_view, event.values[0] != 0 || !PlayerService.getInstance().isPlaying() );
    }

    @Override
    public void onAccuracyChanged( final Sensor sensor, final int accuracy )
    {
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
        sensorManager.registerListener( this, sensorManager.getDefaultSensor( Sensor.TYPE_PROXIMITY ), SensorManager.SENSOR_DELAY_NORMAL );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The sensor callback tests isFinishing, not this reference.
        controller = null;
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Only the owner view, with no agent role, inflates the menu holding the greetings entry.
        if( controller.getAgentRole() == null )
        {
            MenuInflater inflater = getMenuInflater();
            menu.clear();
            inflater.inflate( R.menu.menu_voice_mail, menu );
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        final int id = item.getItemId();
        switch( id )
        {
            case R.id.menu_voice_mail:
                Intent intent = new Intent( this, GreetingsRecorderActivity.class );
                startActivity( intent );
                break;

            // The home arrow simply finishes this screen. Every item, handled or not, returns
            // true.
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    /**
     * Builds its fragments once in the constructor and serves both pages and titles from that list
     * by position.
     */
    private class VoiceMailsPagerAdapter extends FragmentStatePagerAdapter
    {

        private List<VoiceMailListFragment> fragments;

        public VoiceMailsPagerAdapter( final FragmentManager fm )
        {
            super( fm );
            fragments = new ArrayList<>();

            final String[] headers = AppContext.getAppResources().getStringArray( R.array.pager_media_items );
            for( int i = 0; i < TABS_COUNT; i++ )
            {
                // Index 1 is skipped, so i runs 0, 2, 3 and the tabs use headers and folder types
                // at those indices.
                if( i == 1 ) i++;
                Bundle args = new Bundle();
                args.putString( "UI_VIEW_PAGER_TITLE", headers[i] );
                // The header and the folder type share the same index, so the string array and the
                // FolderType order must line up.
                args.putString( "MEDIA_FOLDER_TYPE", MediaTrack.FolderType.values()[i].toString() );

                // The agent role, when present, is passed to every fragment.
                if( controller.getAgentRole() != null )
                    args.putParcelable( "AGENT_ROLE", controller.getAgentRole() );

                VoiceMailListFragment fragment = new VoiceMailListFragment();
                fragment.setArguments( args );

                fragments.add( fragment );
            }
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem( final int position )
        {
            return fragments.get( position );
        }

        @Override
        public CharSequence getPageTitle( final int position )
        {
            // The title is read back from the argument stored in the constructor.
            return fragments.get( position ).getArguments().getString( "UI_VIEW_PAGER_TITLE" );
        }
    }
}
