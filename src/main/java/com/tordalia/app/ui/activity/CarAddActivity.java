package com.tordalia.app.ui.activity;

/** Adding a managed car, opened from vehicle management: the add-car screen. */
public class CarAddActivity extends AddCarNewActivity {
}
