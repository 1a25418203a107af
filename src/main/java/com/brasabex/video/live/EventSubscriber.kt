package com.brasabex.video.live

import com.example.config.base.ValueCallback2

// Event subscriber interface
interface EventSubscriber<T> : ValueCallback2<LiveEvent>
