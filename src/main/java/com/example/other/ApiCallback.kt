package com.example.other

/**
 * The API callback App installs in StartHandlers next to PushActionHandler.
 */
class ApiCallback
