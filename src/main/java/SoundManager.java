/*
 * Loads sixteen sounds from numbered data sections and plays at most one of them at a time through
 * the shared currentPlayer. playSound and playOrStop first call stopSound. It restarts the current
 * sound if the same id is asked for again, and otherwise stops and releases it. Then
 * playSoundEffect starts either a player built once at load time for ids 5, 6 and 7, or a new
 * player made by loadPlayer and startPlayer. Looping players from startPlayer register this object
 * as listener, so playerUpdate restarts or releases them at end of media. All fields are static,
 * and most failures are appended to GameCanvas.debugLog instead of being thrown.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

final class SoundManager implements PlayerListener
{

    /**
     * Counts createSound calls that got past reading their bytes; a failed read returns before
     * counting, while later caught exceptions are still counted.
     */
    public static int loadedCount = 0;
    /**
     * Sound ids whose players are created once and reused; a position in this array is the
     * matching slot in cachedPlayers.
     */
    public static final int[] cachedSoundIds={5,6,7};
    private static int volume=4;
    private static boolean soundEnabled=true;
    /**
     * Indexed by sound id; initPlayers sizes it to 16, matching ids 0..15 in loadSounds.
     */
    public static SoundData[] sounds=null;
    public static Player[] cachedPlayers=null;
    public static Player currentPlayer=null;
    /**
     * -1 until the first play; stopSound compares a new request against it to choose between
     * restarting and stopping.
     */
    public static int currentSoundId=-1;
    /**
     * Read by playerUpdate to choose between restarting and releasing the player at end of media.
     */
    public static boolean looping=false;

    /**
     * Ids 0 and 1 use format 1 and ids 2..15 use format 3, each read from its own section; after
     * all calls, a count short of 16 is appended to the debug log.
     */
    private void loadSounds()
    {
        try
        {
            createSound(0,1,96);
            createSound(1,1,97);
            createSound(2,3,82);
            createSound(3,3,83);
            createSound(4,3,84);
            createSound(5,3,85);
            createSound(6,3,86);
            createSound(7,3,87);
            createSound(8,3,88);
            createSound(9,3,89);
            createSound(10,3,90);
            createSound(11,3,91);
            createSound(12,3,92);
            createSound(13,3,93);
            createSound(14,3,94);
            createSound(15,3,95);
        } catch(Exception exception)
        {
            System.out.println("Exception loading sounds");
            System.out.println(exception.toString());
        }
        if(loadedCount!=16)
            GameCanvas.debugLog=GameCanvas.debugLog+"Not all sounds loaded: "+loadedCount+" / 16, ";
    }

    /**
     * initPlayers must run first, because createSound stores into the sounds and cachedPlayers
     * arrays that it allocates.
     */
    public SoundManager()
    {
        initPlayers();
        loadSounds();
    }

    /**
     * A linear search that returns the first matching index or -1: 6 in {5, 6, 7} gives 1, and 4
     * gives -1.
     */
    private static int indexOf(int value,int values[])
    {
        for(int j=0;j< values.length;j++)
            if(value==values[j])
                return j;

        return -1;
    }

    public static int getVolume()
    {
        return volume;
    }

    /**
     * With volume 4 the level is 100*4/5 = 80, and 5 gives 100; a null player is skipped, and any
     * failure is printed rather than thrown.
     */
    private static void applyVolume(Player player, int value)
    {
        try
        {
            if(player!=null)
            {
                VolumeControl control;
                if((control=(VolumeControl)(player.getControl("VolumeControl")))!=null)
                {
                    // volume ranges 1..5, mapped to a 0..100 level
                    control.setLevel(100*value/5);
                } else
                {
                    System.out.println("No volume control!");
                }
            }
        }
        catch(Exception exception)
        {
            System.out.println("Exception setting volume for sound!");
            System.out.println(exception.toString());
        }
    }

    /**
     * Values outside 1..5, such as 0 or 6, leave the volume unchanged.
     */
    public static void setVolume(int value)
    {
        if(value>0&&value<=5)
            volume=value;
    }

    public static boolean isSoundEnabled()
    {
        return soundEnabled;
    }

    public static void setSoundEnabled(boolean enabled)
    {
        soundEnabled=enabled;
    }

    public static void toggleSound()
    {
        soundEnabled=!soundEnabled;
    }

    /**
     * Only the current player is handled, so end events from a player that has since been replaced
     * are ignored.
     */
    public final void playerUpdate(Player player,String event,Object eventData)
    {
        // == compares references. This matches only when the event string passed in is the same
        // instance as END_OF_MEDIA.
        if(event==END_OF_MEDIA&&player==currentPlayer)
        {
            if(looping)
                restartPlayer();
            else
                releaseCurrentPlayer();
        }
    }

    private static void initPlayers()
    {
        cachedPlayers=new Player[cachedSoundIds.length];
        sounds=new SoundData[16];
    }

    /**
     * Players of non-cached ids are closed and dropped, followed by a collection and a 50 ms
     * pause. A cached player is only rewound so it can be started again, and a MediaException from
     * that rewind is ignored.
     */
    private static void releaseCurrentPlayer()
    {
        if(currentPlayer!=null)
        {
            int slot=indexOf(currentSoundId,cachedSoundIds);
            if(slot==-1)
            {
                currentPlayer.close();
                currentPlayer=null;
                try
                {
                    Runtime.getRuntime().gc();
                    Thread.sleep(50L);
                } catch(Exception exception)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>sleep: "+exception.toString()+", ";
                }
            } else
            {
                // cached players are rewound instead of closed
                try
                {
                    currentPlayer.setMediaTime(0L);
                } catch(MediaException mediaexception)
                {
                } catch(Exception exception1)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>ClearUpCurrentPlayer->setMediaTime(0) : "+exception1.toString();
                }
            }
        }
    }

    /**
     * Creates a player from the stored bytes, then realizes, prefetches and starts it. Each step
     * has its own try, so a failure is logged and the next step still runs. Volume is applied
     * after starting, and only looping players get this object as listener.
     */
    private Player startPlayer(SoundData sound,boolean loop)
    {
        try
        {
            try
            {
                ByteArrayInputStream stream=new ByteArrayInputStream(sound.data);
                // The SoundData's mimeType supplies the content type that Manager.createPlayer
                // needs to decode the bytes.
                currentPlayer=Manager.createPlayer(stream,sound.mimeType());
                if(loop)
                {
                    looping=true;
                    currentPlayer.addPlayerListener(this);
                } else
                {
                    looping=false;
                }
            }
            catch(Exception exception)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E_X>"+exception.toString();
            }
            try
            {
                currentPlayer.realize();
            }
            catch(MediaException mediaexception1)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E>playFile()->realize(): "+mediaexception1.toString();
            }
            catch(Exception exception1)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E>playFile()->realize(): "+exception1.toString();
            }
            try
            {
                currentPlayer.prefetch();
            }
            catch(MediaException mediaexception2)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E>playFile()->prefetch() failed in playFile(): "+mediaexception2.toString();
            }
            catch(Exception exception2)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E>playFile()->prefetch() failed in playFile(): "+exception2.toString();
            }
            try
            {
                currentPlayer.start();
            }
            catch(MediaException mediaexception3)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E>playFile()->start(): "+mediaexception3.toString();
            }
            catch(Exception exception3)
            {
                GameCanvas.debugLog=GameCanvas.debugLog+"<E>playFile()->start(): "+exception3.toString();
            }
            applyVolume(currentPlayer,volume);
            return currentPlayer;
        }
        catch(Exception exception4)
        {
            GameCanvas.debugLog=GameCanvas.debugLog+"playFile("+sound+", "+loop+"); Exception: "+exception4.toString();
        }
        return null;
    }

    /**
     * Stops currentPlayer, realizes it, rewinds it to time 0, reapplies the volume and starts it
     * again. It returns true only when start succeeds, and its failures overwrite
     * GameCanvas.debugLog rather than appending to it.
     */
    private static boolean restartPlayer()
    {
        try
        {
            currentPlayer.stop();
        }
        catch(Exception exception)
        {
            System.out.println("pCurrentPlayer.stop() threw :"+exception.toString());
        }
        try
        {
            currentPlayer.realize();
        }
        catch(Exception exception1)
        {
            System.out.println("realizing caused an exception");
            GameCanvas.debugLog="pCurrentPlayer.realize(): "+exception1.toString();
        }
        try
        {
            currentPlayer.setMediaTime(0L);
        }
        catch(Exception exception2)
        {
            GameCanvas.debugLog="Error setting media time : "+exception2.toString();
        }
        try
        {
            applyVolume(currentPlayer,volume);
            currentPlayer.start();
            return true;
        }
        catch(Exception exception3)
        {
            System.out.println("starting caused an exception");
            GameCanvas.debugLog="pCurrentPlayer.start(): "+exception3.toString();
        }
        return false;
    }

    /**
     * Returns true only when the same id was restarted: with currentSoundId 6, stopSound(6)
     * restarts it, while stopSound(7) stops a started player, releases it and returns false.
     */
    public final boolean stopSound(int id)
    {
        looping=false;
        try
        {
            if(currentPlayer!=null)
            {
                // the same sound is restarted rather than stopped
                if(currentSoundId!=-1&&currentSoundId==id)
                    return restartPlayer();
                looping=false;
                if(currentPlayer.getState()==Player.STARTED)
                    currentPlayer.stop();
                releaseCurrentPlayer();
            }
        }
        catch(Exception exception)
        {
            GameCanvas.debugLog=GameCanvas.debugLog+"Error stopping sound - "+exception.toString();
        }
        // currentPlayer is dropped even for cached sounds, whose players stay held in
        // cachedPlayers.
        currentPlayer=null;
        return false;
    }

    public final void playSound(int id)
    {
        playOrStop(id,false);
    }

    /**
     * Nothing happens while sound is disabled. An id of -1 only stops the current sound, and a
     * restarted sound is not played a second time.
     */
    public final void playOrStop(int id,boolean loop)
    {
        if(soundEnabled&&volume!=0)
        {
            boolean restarted=false;
            try
            {
                restarted=stopSound(id);
            }
            catch(Exception exception)
            {
                System.out.println("Exception in stopping sound");
            }
            // Set after stopSound, which clears it, so a restarted sound keeps it too.
            looping=loop;
            if(!restarted&&id!=-1)
                playSoundEffect(id,loop);
        }
    }

    /**
     * Returns null for an id with no loaded sound or with a format outside 1..3; an id beyond the
     * array is caught and logged.
     */
    private Player loadPlayer(int id,boolean loop)
    {
        try
        {
            SoundData sound=sounds[id];
            if(sound==null)
                return null;
            if(sound.format!=0)
            {
                if(sound.format==1||sound.format==2||sound.format==3)
                    return startPlayer(sound,loop);
            }
        }
        catch(Exception exception)
        {
            GameCanvas.debugLog="playing sound e2 - "+exception.toString();
        }
        return null;
    }

    /**
     * Ids in cachedSoundIds reuse their prebuilt player, with realize, prefetch and start each
     * tried separately. Other ids get a new player from loadPlayer, which may be null.
     */
    private void playSoundEffect(int id,boolean loop)
    {
        try
        {
            int slot=indexOf(id,cachedSoundIds);
            if(slot!=-1)
            {
                if(cachedPlayers[slot]==null)
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E> apCachedPlayer["+slot+"] == null, sound hasn't been cached properly!";
                currentPlayer=cachedPlayers[slot];
                try
                {
                    currentPlayer.realize();
                }
                catch(MediaException mediaexception1)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>PlaySoundEffect(int, bo)->realize(): "+mediaexception1.toString();
                }
                catch(Exception exception1)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>PlaySoundEffect(int, bo)->realize(): "+exception1.toString()+"(S"+currentPlayer.getState()+"), ";
                }
                try
                {
                    currentPlayer.prefetch();
                }
                catch(MediaException mediaexception2)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>PlaySoundEffect(int, bo)->prefetch(): "+mediaexception2.toString();
                }
                catch(Exception exception2)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>PlaySoundEffect(int, bo)->prefetch(): "+exception2.toString()+"(S"+currentPlayer.getState()+"), ";
                }
                try
                {
                    currentPlayer.start();
                }
                catch(MediaException mediaexception3)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>PlaySoundEffect(int, bo)->start(): "+mediaexception3.toString();
                }
                catch(Exception exception3)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>PlaySoundEffect(int, bo)->start(): "+exception3.toString()+"(S"+currentPlayer.getState()+"), ";
                }
                applyVolume(currentPlayer,volume);
            } else
            {
                currentPlayer=loadPlayer(id,loop);
            }
        }
        catch(Exception exception4)
        {
            GameCanvas.debugLog=GameCanvas.debugLog+"PlaySoundEffect("+id+", "+loop+");"+exception4.toString();
        }
        // Recorded even if playing failed, so stopSound restarts instead of replaying whenever
        // currentPlayer is not null and this id is asked for again.
        currentSoundId=id;
    }

    /**
     * Reads the section's bytes with the ".dat" suffix and stores them with their format, and for
     * cached ids builds the player here once from those bytes. An id of -1 is skipped without
     * being counted.
     */
    private static void createSound(int id,int format,int section)
    {
        if(id==-1)
            return;
        try
        {
            byte bytes[];
            if((bytes=HostGame.canvas.readSectionBytes(section,".dat"))==null)
            {
                System.out.println("CreateSound(); LOAD FAILED!");
                return;
            }
            sounds[id]=new SoundData(format,bytes);
            int slot;
            if((slot=indexOf(id,cachedSoundIds))!=-1)
            {
                try
                {
                    ByteArrayInputStream stream=new ByteArrayInputStream(sounds[id].data);
                    // Cached players are built here once, from the same bytes kept in sounds[id].
                    cachedPlayers[slot]=Manager.createPlayer(stream,sounds[id].mimeType());
                }
                catch(Exception exception1)
                {
                    GameCanvas.debugLog=GameCanvas.debugLog+"<E>CreateSound("+id+", "+format+", "+section+"); - "+exception1.toString();
                }
            }
        }
        catch(Exception exception)
        {
            GameCanvas.debugLog=GameCanvas.debugLog+"<E2>CreateSound("+id+", "+format+", "+section+"); - "+exception.toString();
        }
        loadedCount++;
    }
}
