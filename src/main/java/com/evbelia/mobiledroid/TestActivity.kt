/*
 * Dagger-injected activity that shows a fixed layout and prints the injected Jackson ObjectMapper.
 * The mapper is read only after super.onCreate, which is where DaggerAppCompatActivity performs
 * the injection.
 */
package com.evbelia.mobiledroid

import android.os.Bundle
import com.fasterxml.jackson.databind.ObjectMapper
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class TestActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var mapper: ObjectMapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_ext_web_link_expiration)
        println("mapper: $mapper")
    }

}
