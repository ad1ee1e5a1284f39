package com.prinozo.server;

/**
 * Stand-in server: the endpoints of one part of the program. Each part puts one class that
 * implements this, with a public no-argument constructor, into the package com.prinozo.server.routes;
 * StandInServer finds them there and calls register() when it starts.
 */
public interface Routes {
    void register(StandInServer server);
}
