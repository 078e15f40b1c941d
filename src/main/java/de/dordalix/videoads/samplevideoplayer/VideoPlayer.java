/*
 * Playback contract: a player takes a local video path, plays, pauses, stops and seeks, and
 * reports play, completion and errors to callbacks added through addPlayerCallback.
 */
package de.dordalix.videoads.samplevideoplayer;

public interface VideoPlayer {
    
        public interface PlayerCallback {
        void onPlay();
        void onCompleted();
        void onError();
    }

    public void addPlayerCallback(PlayerCallback callback);
    public void setVideoPath(String localData);
    public void play();
    public void pause();
    public void stopPlayback();
    public int getDuration();
    public int getCurrentPosition();
    public void seekTo(int position);
}
