package com.example.config.model

import java.io.Serializable

/** ConfigData.redirection: where the server sends the user to recharge. No field is read yet. */
class RedirectModel : Serializable
