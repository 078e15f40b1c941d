package de.dordalix.videoads;

/**
 * Hooks the ad code calls back into for tracking and fallback.
 */
public interface AdvertisementCallback {
    
    /**
     * A callback method to track user event
     */
    void trackAdEvent();
    
    /**
     * A callback method if video is not able to load
     */
    void callFallback();
    
}
