/*
 * Every field defaults to null, so an instance can be built with no arguments; taskTargetValue and
 * taskProgressValue are nullable Ints, so any comparison between them must deal with null first.
 */
package com.example.config.model

import java.io.Serializable

data class TaskItemList(
    var taskName: String? = null, var rewardType: String? = null, var rewardValue: String? = null,
    var state: String? = null, var taskType: String? = null,
    var taskTargetValue: Int? = null, var taskProgressValue: Int? = null
    , var taskTitle: String? = null
) : Serializable
