#!/usr/bin/env bash
# Starts the device stand-ins (serial DEMO controller, UDP CNV520 converters in netns wpemg-sim)
# and the local update server, for tests and CI. Usage: scripts/sim-up.sh [serial] [udp] [http]
# Writes the addresses to $WPEMG_SIM_STATE/env (default /tmp/wpemg-sim/env); stop with scripts/sim-down.sh.
source "$(dirname "${BASH_SOURCE[0]}")/sim-lib.sh"
if ! sim_up "$@"; then sim_log "start failed, cleaning up"; sim_down; exit 1; fi
cat "$WPEMG_SIM_STATE/env"
