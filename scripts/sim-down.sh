#!/usr/bin/env bash
# Stops what scripts/sim-up.sh (or run.sh) started: kills the recorded PIDs, removes the
# /dev/ttyUSB link, the network namespace and the veth pair.
source "$(dirname "${BASH_SOURCE[0]}")/sim-lib.sh"
sim_down
