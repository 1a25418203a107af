/*
 * A function object that builds a new CommonConfig on each call; instance is one shared factory.
 */
package com.example.config

class CommonConfigInstanceFactory : () -> CommonConfig {

    companion object {
        val instance = CommonConfigInstanceFactory()

    }

    override fun invoke(): CommonConfig {
        return CommonConfig()
    }
}
