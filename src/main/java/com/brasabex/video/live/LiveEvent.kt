package com.brasabex.video.live

// Base interface for all live events
interface LiveEvent
