package com.example.other

/**
 * The API callback App installs in StartFactoryX next to PushActionHandler.
 */
class ApiCallback
