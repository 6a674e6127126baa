/*
 * A one-method callback that hands each coin answer's int result onward.
 */
package com.milelia.MileLiaMovies;

/**
 * Told by PokktCallBackReceiver1 of each coin answer: the points earned, or -1 for a failed request.
 */
public interface BroadcastListener
{
    void onBroadcastReceive(int points);
}
