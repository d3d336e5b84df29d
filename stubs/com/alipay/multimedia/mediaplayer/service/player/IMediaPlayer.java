package com.alipay.multimedia.mediaplayer.service.player;

/**
 * Stand-in for the player SDK's device player behind a player service. No device player is made
 * here (see CachedPlayerService), and the tree calls none of its members.
 */
public interface IMediaPlayer {
}
