#!/usr/bin/env bash
# Builds the app and runs the tests. Dependencies are resolved online first; the tests then run offline
# inside a network namespace of their own: loopback, and one veth pair whose both ends stay inside it
# (the LAN the scanner sees, with one ARP entry), so no packet leaves this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=NoSuchTest -Dsurefire.failIfNoSpecifiedTests=false
exec unshare -n sh -c 'ip link set lo up &&
    ip link add scan0 type veth peer name scan1 && ip addr add 198.18.0.1/24 dev scan0 &&
    ip link set scan0 up && ip link set scan1 up &&
    ip neigh add 198.18.0.9 lladdr 02:00:00:00:00:09 dev scan0 nud permanent &&
    mvn -B -o test "$@"' sh "$@"
