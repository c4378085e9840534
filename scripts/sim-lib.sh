# Shared functions for run.sh, sim-up.sh and sim-down.sh (source this file; bash).
# Starts the device stand-ins and the local update server, and removes exactly what it made:
#   - socat pty pair /tmp/wpemg-ttyA <-> /tmp/wpemg-ttyB; /dev/ttyUSB<n> (first free n >= 7) -> program side
#   - devicesim serial slave (DEMO controller) on /tmp/wpemg-ttyB, control on 127.0.0.1:$WPEMG_SERIAL_CTL_PORT
#   - network namespace wpemg-sim with veth wpemg-h (10.231.7.1/24, host) <-> wpemg-d (10.231.7.2/24, inside);
#     devicesim UDP host (both CNV520 converters) inside it, control on 10.231.7.2:$WPEMG_UDP_CTL_PORT
#   - python3 http.server on 127.0.0.1:$WPEMG_HTTP_PORT serving app_patchlog.json
# Every PID and resource is recorded in $WPEMG_SIM_STATE; sim_down kills those PIDs only.

WPEMG_ROOT=${WPEMG_ROOT:-$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)}
WPEMG_SIM_STATE=${WPEMG_SIM_STATE:-/tmp/wpemg-sim}
WPEMG_NETNS=${WPEMG_NETNS:-wpemg-sim}
WPEMG_VETH_HOST=${WPEMG_VETH_HOST:-wpemg-h}
WPEMG_VETH_DEV=${WPEMG_VETH_DEV:-wpemg-d}
WPEMG_HOST_IP=${WPEMG_HOST_IP:-10.231.7.1}
WPEMG_DEV_IP=${WPEMG_DEV_IP:-10.231.7.2}
WPEMG_BROADCAST=${WPEMG_BROADCAST:-10.231.7.255}
WPEMG_SERIAL_CTL_PORT=${WPEMG_SERIAL_CTL_PORT:-17001}
WPEMG_UDP_CTL_PORT=${WPEMG_UDP_CTL_PORT:-17002}
WPEMG_HTTP_PORT=${WPEMG_HTTP_PORT:-17080}
WPEMG_APPNAME=${WPEMG_APPNAME:-WPEMG Configurator}
WPEMG_APPVENDOR=${WPEMG_APPVENDOR:-Example Vendor Ltd}
WPEMG_PTY_A=/tmp/wpemg-ttyA
WPEMG_PTY_B=/tmp/wpemg-ttyB

sim_log() { echo "[sim] $*" >&2; }

# Classpath holding devicesim.DeviceSim: target/classes if built, else a javac of the one file.
sim_classpath() {
    if [ -f "$WPEMG_ROOT/target/classes/devicesim/DeviceSim.class" ]; then echo "$WPEMG_ROOT/target/classes"; return; fi
    local out="$WPEMG_SIM_STATE/simclasses"
    if [ ! -f "$out/devicesim/DeviceSim.class" ] || [ "$WPEMG_ROOT/stubs/src/main/java/devicesim/DeviceSim.java" -nt "$out/devicesim/DeviceSim.class" ]; then
        mkdir -p "$out" && javac -nowarn -d "$out" "$WPEMG_ROOT/stubs/src/main/java/devicesim/DeviceSim.java" || return 1
    fi
    echo "$out"
}

# Waits until a TCP port answers (max ~10 s). $1 host $2 port [$3 netns]
sim_wait_port() {
    local i
    for i in $(seq 1 100); do
        if [ -n "${3:-}" ]; then ip netns exec "$3" bash -c "exec 3<>/dev/tcp/$1/$2" 2>/dev/null && return 0
        else bash -c "exec 3<>/dev/tcp/$1/$2" 2>/dev/null && return 0; fi
        sleep 0.1
    done
    return 1
}

sim_save() { echo "$1=$2" >> "$WPEMG_SIM_STATE/state"; }
sim_get() { [ -f "$WPEMG_SIM_STATE/state" ] && sed -n "s/^$1=//p" "$WPEMG_SIM_STATE/state" | tail -1; }

sim_up_serial() {
    local cp; cp=$(sim_classpath) || return 1
    rm -f "$WPEMG_PTY_A" "$WPEMG_PTY_B"
    socat -d -d pty,raw,echo=0,link="$WPEMG_PTY_A" pty,raw,echo=0,link="$WPEMG_PTY_B" > "$WPEMG_SIM_STATE/socat.log" 2>&1 &
    sim_save SOCAT_PID $!
    local i; for i in $(seq 1 50); do [ -e "$WPEMG_PTY_A" ] && [ -e "$WPEMG_PTY_B" ] && break; sleep 0.1; done
    [ -e "$WPEMG_PTY_B" ] || { sim_log "socat did not create the pty pair"; return 1; }
    if [ -w /dev ]; then
        local n=7; while [ -e "/dev/ttyUSB$n" ] || [ -L "/dev/ttyUSB$n" ]; do n=$((n + 1)); done
        ln -s "$(readlink -f "$WPEMG_PTY_A")" "/dev/ttyUSB$n" && sim_save TTY_LINK "/dev/ttyUSB$n"
        WPEMG_TTY=/dev/ttyUSB$n
    else
        sim_log "no write access to /dev: program-side port stays $WPEMG_PTY_A"; WPEMG_TTY=$WPEMG_PTY_A
    fi
    java -cp "$cp" devicesim.DeviceSim --serial "$WPEMG_PTY_B" --root "$WPEMG_ROOT" \
        --device "$WPEMG_ROOT/files/cryptedxmls/pixsysconfig_id12_0_demo.xml" \
        --control "$WPEMG_SERIAL_CTL_PORT" --control-bind 127.0.0.1 > "$WPEMG_SIM_STATE/serial-sim.log" 2>&1 &
    sim_save SERIAL_SIM_PID $!
    # The controller's USB port goes with it: when devicesim ends, the pty pair ends too.
    ( while s=$(ps -o stat= -p "$(sim_get SERIAL_SIM_PID)") && [ "${s:0:1}" != Z ]; do sleep 0.5; done; kill "$(sim_get SOCAT_PID)" 2>/dev/null ) >/dev/null 2>&1 &
    sim_wait_port 127.0.0.1 "$WPEMG_SERIAL_CTL_PORT" || { sim_log "serial devicesim did not start (see $WPEMG_SIM_STATE/serial-sim.log)"; return 1; }
    sim_save WPEMG_TTY "$WPEMG_TTY"
    sim_log "serial: program port $WPEMG_TTY, DEMO controller on $WPEMG_PTY_B, control 127.0.0.1:$WPEMG_SERIAL_CTL_PORT"
}

sim_up_udp() {
    local cp; cp=$(sim_classpath) || return 1
    if ip netns list | grep -qw "$WPEMG_NETNS"; then sim_log "removing a stale namespace $WPEMG_NETNS"; ip netns del "$WPEMG_NETNS"; fi
    ip link show "$WPEMG_VETH_HOST" >/dev/null 2>&1 && ip link del "$WPEMG_VETH_HOST"
    ip netns add "$WPEMG_NETNS" || return 1
    sim_save NETNS "$WPEMG_NETNS"
    ip link add "$WPEMG_VETH_HOST" type veth peer name "$WPEMG_VETH_DEV" || return 1
    sim_save VETH "$WPEMG_VETH_HOST"
    ip link set "$WPEMG_VETH_DEV" netns "$WPEMG_NETNS"
    ip addr add "$WPEMG_HOST_IP/24" dev "$WPEMG_VETH_HOST"
    ip link set "$WPEMG_VETH_HOST" up
    ip netns exec "$WPEMG_NETNS" ip addr add "$WPEMG_DEV_IP/24" dev "$WPEMG_VETH_DEV"
    ip netns exec "$WPEMG_NETNS" ip link set "$WPEMG_VETH_DEV" up
    ip netns exec "$WPEMG_NETNS" ip link set lo up
    ip netns exec "$WPEMG_NETNS" java -cp "$cp" devicesim.DeviceSim --udp 0.0.0.0 --model both --root "$WPEMG_ROOT" \
        --mac 02:00:00:00:06:50,02:00:00:00:06:51 --fw 110 \
        --control "$WPEMG_UDP_CTL_PORT" --control-bind "$WPEMG_DEV_IP" > "$WPEMG_SIM_STATE/udp-sim.log" 2>&1 &
    sim_save UDP_SIM_PID $!
    sim_wait_port "$WPEMG_DEV_IP" "$WPEMG_UDP_CTL_PORT" || { sim_log "UDP devicesim did not start (see $WPEMG_SIM_STATE/udp-sim.log)"; return 1; }
    sim_log "udp: CNV520 converters at $WPEMG_DEV_IP:12347 in netns $WPEMG_NETNS, broadcast $WPEMG_BROADCAST, control $WPEMG_DEV_IP:$WPEMG_UDP_CTL_PORT"
}

sim_up_http() {
    mkdir -p "$WPEMG_SIM_STATE/www"
    cat > "$WPEMG_SIM_STATE/www/app_patchlog.json" <<EOF
[
  {"Name": "$WPEMG_APPNAME", "Vendor": "$WPEMG_APPVENDOR", "ReleaseDate": "2025-06-01", "Version": "1.30", "Notes": "Older release"},
  {"Name": "$WPEMG_APPNAME", "Vendor": "$WPEMG_APPVENDOR", "ReleaseDate": "2026-01-15", "Version": "9.99", "Notes": "Local test release/nServed by the run script"},
  {"Name": "OtherApp", "Vendor": "Someone Else", "ReleaseDate": "2026-02-01", "Version": "99.0", "Notes": "Must be ignored"}
]
EOF
    python3 -m http.server "$WPEMG_HTTP_PORT" --bind 127.0.0.1 --directory "$WPEMG_SIM_STATE/www" > "$WPEMG_SIM_STATE/http.log" 2>&1 &
    sim_save HTTP_PID $!
    sim_wait_port 127.0.0.1 "$WPEMG_HTTP_PORT" || { sim_log "http server did not start"; return 1; }
    sim_log "update check: http://127.0.0.1:$WPEMG_HTTP_PORT/app_patchlog.json"
}

# sim_up [serial] [udp] [http]   (no argument = all three). Writes $WPEMG_SIM_STATE/env for tests.
sim_up() {
    local parts="$*"; [ -n "$parts" ] || parts="serial udp http"
    [ -s "$WPEMG_SIM_STATE/state" ] && { sim_log "previous run left state in $WPEMG_SIM_STATE, cleaning it first"; sim_down; }
    mkdir -p "$WPEMG_SIM_STATE"; : > "$WPEMG_SIM_STATE/state"
    case " $parts " in *" serial "*) sim_up_serial || return 1;; esac
    case " $parts " in *" udp "*) sim_up_udp || return 1;; esac
    case " $parts " in *" http "*) sim_up_http || return 1;; esac
    {
        echo "WPEMG_TTY=$(sim_get WPEMG_TTY)"
        echo "WPEMG_SERIAL_CONTROL=127.0.0.1:$WPEMG_SERIAL_CTL_PORT"
        echo "WPEMG_UDP_CONTROL=$WPEMG_DEV_IP:$WPEMG_UDP_CTL_PORT"
        echo "WPEMG_BROADCAST=$WPEMG_BROADCAST"
        echo "WPEMG_UPDATEURL=http://127.0.0.1:$WPEMG_HTTP_PORT/app_patchlog.json"
    } > "$WPEMG_SIM_STATE/env"
}

sim_kill() { # $1 pid: terminate one recorded process and wait for it
    local pid=$1 i
    [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null || return 0
    kill "$pid" 2>/dev/null
    for i in $(seq 1 30); do kill -0 "$pid" 2>/dev/null || return 0; sleep 0.1; done
    kill -9 "$pid" 2>/dev/null
}

sim_down() {
    [ -f "$WPEMG_SIM_STATE/state" ] || return 0
    local p
    for p in $(sim_get HTTP_PID) $(sim_get UDP_SIM_PID) $(sim_get SERIAL_SIM_PID) $(sim_get SOCAT_PID); do sim_kill "$p"; done
    local link; link=$(sim_get TTY_LINK)
    if [ -n "$link" ] && [ -L "$link" ]; then rm -f "$link"; fi
    local ns; ns=$(sim_get NETNS)
    [ -n "$ns" ] && ip netns del "$ns" 2>/dev/null
    local veth; veth=$(sim_get VETH)
    [ -n "$veth" ] && ip link show "$veth" >/dev/null 2>&1 && ip link del "$veth"
    rm -f "$WPEMG_SIM_STATE/state" "$WPEMG_SIM_STATE/env"
    sim_log "stopped and cleaned up"
}

# Classpath of the program's dependencies (resolved once by Maven, cached in target/).
sim_deps_classpath() {
    local f="$WPEMG_ROOT/target/wpemg-deps.classpath"
    if [ ! -s "$f" ] || [ "$WPEMG_ROOT/pom.xml" -nt "$f" ]; then
        (cd "$WPEMG_ROOT" && mvn -q -B dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile="$f") >&2 || return 1
    fi
    cat "$f"
}
