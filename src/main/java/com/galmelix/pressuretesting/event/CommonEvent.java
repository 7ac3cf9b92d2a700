package com.galmelix.pressuretesting.event;

/**
 * The EventBus event that every screen receives through BaseActivity.onEvent.
 */
public class CommonEvent {
}
