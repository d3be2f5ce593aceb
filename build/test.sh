#!/usr/bin/env bash
# Builds the app and runs the tests. Dependencies are resolved online first; the tests then run offline
# inside a network namespace of their own, so no packet leaves this machine. Its LAN, 198.18.0.0/24, is
# a veth pair: scan0 (198.18.0.1, this phone's address, with one ARP entry for 198.18.0.9, which no host
# holds) and scan1 (198.18.0.2) in a namespace of its own inside this one, a host that answers the
# scanner's ping sweep.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${IN_TEST_NETNS:-}" ]; then
    mvn -B -q test -Dtest=NoSuchTest -Dsurefire.failIfNoSpecifiedTests=false
    IN_TEST_NETNS=1 exec unshare -n "$0" "$@"
fi
ip link set lo up
ip link add scan0 type veth peer name scan1
ip addr add 198.18.0.1/24 dev scan0
ip link set scan0 up
ip neigh add 198.18.0.9 lladdr 02:00:00:00:00:09 dev scan0 nud permanent
unshare -n sleep infinity & host=$!
trap 'kill $host' EXIT
until [ "$(readlink /proc/$host/ns/net)" != "$(readlink /proc/$$/ns/net)" ]; do sleep 0.1; done
ip link set scan1 netns $host
nsenter -t $host -n sh -c 'ip addr add 198.18.0.2/24 dev scan1 && ip link set scan1 up'
mvn -B -o test "$@"
echo "The LAN scanner's ping sweep, from the app's log:"
grep -h "IPScanUtils discovery onNext" -A 1 target/surefire-reports/*LanDeviceListActivityTest-output.txt || true
