package com.tordalia.app.event;

/** A verification code was sent: the code page shows its countdown. */
public class SendCodeEvent {
}
