/*
 * Plays short sound clips in response to taps. onCreate loads twenty-seven clips into a SoundPool
 * that allows one stream, and one longer clip into a MediaPlayer. playSound picks a clip from the
 * tapped view's id, and playSound2 toggles the long clip. Both tap handlers use the pool and
 * player that onCreate creates, and onDestroy releases both.
 */
package nah.nnaaah.nanachinaaapp;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private SoundPool soundPool;
    MediaPlayer nanachiPlayer;
    /**
     * Sample ids returned by soundPool.load. A play call passes one of these to choose which
     * loaded clip to sound.
     */
    private int naaSound01;
    private int naaSound02;
    private int naaSound03;
    private int naaSound04;
    private int naaSound05;
    private int naaSound06;
    private int naaSound07;
    private int naaSound08;
    private int naaSound09;
    private int naaSound10;
    private int naaSound11;
    private int naaSound12;
    private int naaSound13;
    private int naaSound14;
    private int naaSound15;
    private int naaSound16;
    private int naaSound17;
    private int naaSound18;
    private int naaSound19;
    private int naaSound20;
    private int naaSound21;
    private int naaSound22;
    private int naaSound23;
    private int naaSound24;
    private int rikoOiteSoundId;
    private int rikoIoSoundId;
    private int nanachiSoundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // From API 21 the pool is built with AudioAttributes. Older versions use the constructor
        // that takes a stream type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            // With one stream and every play at priority 0, starting a new clip stops the one
            // already sounding.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(attr)
                    .build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        // load returns at once and decodes in the background, so a tap made before a sample is
        // ready may play nothing.
        naaSound01 = soundPool.load(this, R.raw.naa_001, 1);
        naaSound02 = soundPool.load(this, R.raw.naa_002, 1);
        naaSound03 = soundPool.load(this, R.raw.naa_003, 1);
        naaSound04 = soundPool.load(this, R.raw.naa_004, 1);
        naaSound05 = soundPool.load(this, R.raw.naa_005, 1);
        naaSound06 = soundPool.load(this, R.raw.naa_006, 1);
        naaSound07 = soundPool.load(this, R.raw.naa_007, 1);
        naaSound08 = soundPool.load(this, R.raw.naa_008, 1);
        naaSound09 = soundPool.load(this, R.raw.naa_009, 1);
        naaSound10 = soundPool.load(this, R.raw.naa_010, 1);
        naaSound11 = soundPool.load(this, R.raw.naa_011, 1);
        naaSound12 = soundPool.load(this, R.raw.naa_012, 1);
        naaSound13 = soundPool.load(this, R.raw.naa_013, 1);
        naaSound14 = soundPool.load(this, R.raw.naa_014, 1);
        naaSound15 = soundPool.load(this, R.raw.naa_015, 1);
        naaSound16 = soundPool.load(this, R.raw.naa_016, 1);
        naaSound17 = soundPool.load(this, R.raw.naa_017, 1);
        naaSound18 = soundPool.load(this, R.raw.naa_018, 1);
        naaSound19 = soundPool.load(this, R.raw.naa_019, 1);
        naaSound20 = soundPool.load(this, R.raw.naa_020, 1);
        naaSound21 = soundPool.load(this, R.raw.naa_021, 1);
        naaSound22 = soundPool.load(this, R.raw.naa_022, 1);
        naaSound23 = soundPool.load(this, R.raw.naa_023, 1);
        naaSound24 = soundPool.load(this, R.raw.naa_024, 1);

        rikoOiteSoundId = soundPool.load(this, R.raw.riko_oite_ikanaide, 1);
        rikoIoSoundId = soundPool.load(this, R.raw.io_io_naa, 1);
        nanachiSoundId = soundPool.load(this, R.raw.oira_nanachi, 1);

        // MediaPlayer.create returns a player that is already prepared, which lets playSound2 call
        // start without a prepare step.
        nanachiPlayer = MediaPlayer.create(this, R.raw.nanana_02_long);
    }

    public void playSound(View view) {
        // The array is rebuilt from the 24 fields on each call so that one random index can select
        // among them. For example, index 5 plays naaSound06.
        int[] soundId = new int[24];

        soundId[0] = naaSound01;
        soundId[1] = naaSound02;
        soundId[2] = naaSound03;
        soundId[3] = naaSound04;
        soundId[4] = naaSound05;
        soundId[5] = naaSound06;
        soundId[6] = naaSound07;
        soundId[7] = naaSound08;
        soundId[8] = naaSound09;
        soundId[9] = naaSound10;
        soundId[10] = naaSound11;
        soundId[11] = naaSound12;
        soundId[12] = naaSound13;
        soundId[13] = naaSound14;
        soundId[14] = naaSound15;
        soundId[15] = naaSound16;
        soundId[16] = naaSound17;
        soundId[17] = naaSound18;
        soundId[18] = naaSound19;
        soundId[19] = naaSound20;
        soundId[20] = naaSound21;
        soundId[21] = naaSound22;
        soundId[22] = naaSound23;
        soundId[23] = naaSound24;

        // random index into the 24 naa sounds
        int index = new Random().nextInt(soundId.length);

        // A view whose id matches no case plays nothing. The random index is drawn on every call
        // but is only used for button_sound1.
        switch (view.getId()) {
            case R.id.button_sound1:
                // Both channels play at full volume (1.0), with priority 0, loop 0 so the clip
                // plays once, and rate 1 for normal speed.
                soundPool.play(soundId[index], 1.0f, 1.0f, 0, 0, 1);
                break;
            case R.id.imageButton_nanachi_01:
                soundPool.play(nanachiSoundId, 1.0f, 1.0f, 0, 0, 1);
                break;
            case R.id.imageButton_riko_01:
                soundPool.play(rikoOiteSoundId, 1.0f, 1.0f, 0, 0, 1);
                break;
            case R.id.imageButton_riko_02:
                soundPool.play(rikoIoSoundId, 1.0f, 1.0f, 0, 0, 1);
                break;
        }
    }

    public void playSound2(View view) {
        // pause() and a seek to the start leave the player ready, so the next tap can start() at once.
        if (nanachiPlayer.isPlaying()) {
            nanachiPlayer.pause();
            nanachiPlayer.seekTo(0);
        } else {
            // This also covers a clip that has run to its end: isPlaying is then false, so the tap
            // starts it again.
            nanachiPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the decoded samples and the player's native resources. Both fields are
        // nulled, so neither object is used after release.
        soundPool.release();
        soundPool = null;
        nanachiPlayer.release();
        nanachiPlayer = null;
    }
}
