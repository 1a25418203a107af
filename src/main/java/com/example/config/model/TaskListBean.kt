/*
 * Serializable task data: an effect-day value, two description strings and two lists of
 * TaskItemList.
 */
package com.example.config.model

import java.io.Serializable

/**
 * All properties default to null, so any of them may be absent.
 */
data class TaskListBean(var effectDay: Int? = null,
                        var effectDayTaskDesc: String? = null,
                        var predictionDayTaskDesc: String? = null,
                        var newcomerTaskList: List<TaskItemList>? = null,
                        var predictionList: List<TaskItemList>? = null) : Serializable
