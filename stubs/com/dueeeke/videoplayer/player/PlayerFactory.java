package com.dueeeke.videoplayer.player;

import android.content.Context;

/** Stand-in for DKPlayer's PlayerFactory (not served): makes the player each VideoView plays with. */
public abstract class PlayerFactory<P extends AbstractPlayer> {

    public abstract P createPlayer(Context context);
}
